package com.zenmelia.huimadoctor.activity.application;

import android.view.View;

import com.zenmelia.huimadoctor.activity.home.TextActivity;

/** How a patient adds the doctor (by the doctor's number); "完成" returns RESULT_OK so the caller reloads. */
public class AddPatientActivity extends TextActivity {

    public AddPatientActivity() {
        super("添加患者", "");
    }

    @Override
    public void initViews() {
        text = "请患者在患者端输入您的医生号添加您：" + getNowUser().getDoctornum();
        super.initViews();
        setAction("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
