/*
 * Shows a patient from the "data" extra, with the display name as the title and the same profile
 * text as BloodLineChartIndicatorActivity through its static info(). Unlike that screen it wires
 * no report or memo entries, and the patient is read in initViews, which leaves findIds empty.
 */
package com.zenmelia.huimadoctor.activity.manage;

import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.model.PatientModel;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

/**
 * A patient of status "4" ("data"): name as title and the profile.
 */
public class NumberPatientActivity extends BaseProtocolActivity {

    public NumberPatientActivity() {
        super(R.layout.act_patient_info);
    }

    @Override
    public void findIds() {
    }

    @Override
    public void initViews() {
        PatientModel patient = (PatientModel) getIntent().getSerializableExtra("data");
        titleBar = new TitleBar(this, patient.getUserrealnameOrNickName());
        titleBar.setIv_left(R.drawable.btn_title_left, v -> finish());
        ((TextView) findViewById(R.id.tv_info)).setText(BloodLineChartIndicatorActivity.info(patient));
    }
}
