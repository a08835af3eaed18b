/*
 * Loads the doctor's total income and payout details with getAllIncome when it opens, and saving
 * sends the ID number and Alipay account through setIdOrAlipay. Both replies carry the same
 * account map and are drawn by one handler, so the fields show what the server last returned.
 */
package com.zenmelia.huimadoctor.activity.consult;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.Map;

/** 提现: the doctor's income and the ID number and Alipay account that withdrawals go to (no payment is made here). */
public class DrawalsActivity extends BaseProtocolActivity {
    private TextView tv_income;
    private EditText et_idnumber, et_alipay;

    public DrawalsActivity() {
        super(R.layout.act_drawals);
    }

    @Override
    public void findIds() {
        tv_income = (TextView) findViewById(R.id.tv_income);
        et_idnumber = (EditText) findViewById(R.id.et_idnumber);
        et_alipay = (EditText) findViewById(R.id.et_alipay);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "提现");
        titleBar.setIv_left(R.drawable.btn_title_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setTv_right("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so an entry of only spaces is rejected like an empty
                // one.
                String idnumber = et_idnumber.getText().toString().trim(), alipay = et_alipay.getText().toString().trim();
                if (TextUtils.isEmpty(idnumber) || TextUtils.isEmpty(alipay)) {
                    showToast("请输入身份证号和支付宝账号");
                    return;
                }
                // The activity is passed as both context and listener, so the save reply comes
                // back to onTaskSuccess below.
                ProtocolBill.getInstance().setIdOrAlipay(DrawalsActivity.this, DrawalsActivity.this, idnumber, alipay);
            }
        });
        ProtocolBill.getInstance().getAllIncome(this, this);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // The map keys read are "allincome", "idnumber" and "alipay"; a save reply refills the
        // fields with the values the server now holds.
        Map<String, Object> account = (Map<String, Object>) result.getResult();
        tv_income.setText("累计收入：" + account.get("allincome") + " 元");
        et_idnumber.setText(String.valueOf(account.get("idnumber")));
        et_alipay.setText(String.valueOf(account.get("alipay")));
        // Only the save reply shows its message; the initial load stays silent.
        if ("rq_setIdOrAlipay".equals(result.getRequest_code())) {
            showToast(result.getError_msg());
        }
    }
}
