package com.zenmelia.huimadoctor.activity.manage;

import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.model.PatientModel;
import com.zenmelia.huimadoctor.utils.StrParseUtil;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

/**
 * The reminder of a patient ("data"); "确定" returns RESULT_OK so the detail screen reloads.
 */
public class RemindStandardActivity extends BaseProtocolActivity {

    public RemindStandardActivity() {
        super(R.layout.act_patient_info);
    }

    @Override
    public void findIds() {
    }

    @Override
    public void initViews() {
        PatientModel patient = (PatientModel) getIntent().getSerializableExtra("data");
        titleBar = new TitleBar(this, "提醒标准");
        titleBar.setIv_left(R.drawable.btn_title_left, v -> finish());
        titleBar.setTv_right("确定", v -> {
            setResult(RESULT_OK);
            finish();
        });
        ((TextView) findViewById(R.id.tv_info)).setText(StrParseUtil.getRedString(patient)
                + "\n本周测量：" + patient.getCurrentWeekUser());
    }
}
