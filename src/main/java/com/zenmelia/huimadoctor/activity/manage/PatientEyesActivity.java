package com.zenmelia.huimadoctor.activity.manage;

import com.zenmelia.huimadoctor.finals.AppConfig;

/**
 * "危险因素" of the eyes groups: the eyes report page of a patient ("data").
 */
public class PatientEyesActivity extends PatientDailyActivity {

    @Override
    public void findIds() {
        super.findIds();
        fromWho = "eyes";
    }

    @Override
    protected String choose() {
        return "case_right";
    }

    @Override
    protected String url() {
        return AppConfig.EYESREPORT_URL + patient.getPatientid() + "&doctorid=" + getDoctorId();
    }
}
