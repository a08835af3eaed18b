package com.zenmelia.huimadoctor.activity.consult;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.Map;

/**
 * Base of the consult service screens (病友答疑, 问我答问, 免费咨询): shows whether the service is on and
 * its daily number, switches it and saves the number through the service's get / enable / number requests.
 */
public abstract class ConsultServiceActivity extends BaseProtocolActivity {
    private final String title;
    private TextView tv_status;
    private ImageView iv_switcher;
    private EditText et_number;

    public ConsultServiceActivity(String title) {
        super(R.layout.act_consult_service);
        this.title = title;
    }

    /** Sends the service's get request. */
    protected abstract void load();

    /** Sends the service's enable request, status "1" on or "0" off. */
    protected abstract void enable(String status);

    /** Sends the service's number request. */
    protected abstract void saveNumber(String number);

    @Override
    public void findIds() {
        tv_status = (TextView) findViewById(R.id.tv_status);
        iv_switcher = (ImageView) findViewById(R.id.iv_switcher);
        et_number = (EditText) findViewById(R.id.et_number);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, title);
        titleBar.setIv_left(R.drawable.btn_title_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setTv_right("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = et_number.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    showToast("请输入每日名额");
                    return;
                }
                saveNumber(number);
            }
        });
        iv_switcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enable(iv_switcher.isSelected() ? "0" : "1");
            }
        });
        load();
    }

    /** Every reply of the three requests is the service's state; the enable and number replies also say so. */
    @Override
    public void onTaskSuccess(BaseModel result) {
        Map<String, Object> service = (Map<String, Object>) result.getResult();
        iv_switcher.setSelected("1".equals(service.get("status")));
        tv_status.setText(title + (iv_switcher.isSelected() ? "：已开启" : "：已关闭") + "，每日名额 " + service.get("number"));
        et_number.setText(String.valueOf(service.get("number")));
        if (result.getRequest_code().startsWith("rq_enable")) {
            showToast(result.getError_msg());
        }
    }
}
