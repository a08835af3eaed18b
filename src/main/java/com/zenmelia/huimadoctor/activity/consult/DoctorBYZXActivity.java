package com.zenmelia.huimadoctor.activity.consult;

import com.zenmelia.huimadoctor.activity.home.TextActivity;

/** Questions from patients (病友答疑). */
public class DoctorBYZXActivity extends TextActivity {

    public DoctorBYZXActivity() {
        super("病友答疑", "暂无病友提问");
    }
}
