package com.zenmelia.huimadoctor.activity.consult;

import com.zenmelia.huimadoctor.activity.home.TextActivity;

/** Questions put to the doctor (问我答问). */
public class DoctorTWZXActivity extends TextActivity {

    public DoctorTWZXActivity() {
        super("问我答问", "暂无提问");
    }
}
