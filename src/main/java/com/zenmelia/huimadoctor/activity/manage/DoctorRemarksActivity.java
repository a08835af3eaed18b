/*
 * Adapts MemoNameActivity to callers that pass a bare patient id. It replaces the "data" string
 * extra with a new PatientModel holding that id before calling the parent's getIntentData, and it
 * marks a successful save with RESULT_OK.
 */
package com.zenmelia.huimadoctor.activity.manage;

import com.zenmelia.huimadoctor.model.PatientModel;
import com.zenmelia.huimadoctor.net.BaseModel;

/** MemoNameActivity for a patient id ("data"); a saved remark also returns RESULT_OK. */
public class DoctorRemarksActivity extends MemoNameActivity {

    @Override
    public void getIntentData() {
        PatientModel patient = new PatientModel();
        patient.setPatientid(getIntent().getStringExtra("data"));
        getIntent().putExtra("data", patient);
        super.getIntentData();
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        setResult(RESULT_OK);
        super.onTaskSuccess(bm);
    }
}
