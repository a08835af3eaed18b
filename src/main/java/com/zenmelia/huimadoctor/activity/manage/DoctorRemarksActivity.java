package com.zenmelia.huimadoctor.activity.manage;

import android.widget.EditText;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.SPUtil;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

/**
 * The doctor's remark (memo name) for a patient id ("data"); a saved remark returns RESULT_OK.
 */
public class DoctorRemarksActivity extends BaseProtocolActivity {
    private EditText et_memo_name;

    public DoctorRemarksActivity() {
        super(R.layout.act_memo_name);
    }

    @Override
    public void findIds() {
        et_memo_name = (EditText) findViewById(R.id.et_memo_name);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "备注");
        titleBar.setIv_left(R.drawable.btn_title_left, v -> finish());
        titleBar.setTv_right("保存", v -> ProtocolBill.getInstance().setPatientNickname(this, this,
                et_memo_name.getText().toString().trim(), getIntent().getStringExtra("data")));
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        if ("rq_change_patient_nickname".equals(bm.getRequest_code())) {
            SPUtil.saveString("key_is_resume_my_patient", "YES");
            setResult(RESULT_OK);
            finish();
        }
    }
}
