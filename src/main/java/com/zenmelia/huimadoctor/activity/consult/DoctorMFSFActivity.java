package com.zenmelia.huimadoctor.activity.consult;

import com.zenmelia.huimadoctor.activity.home.TextActivity;

/** Free consultations (免费咨询). */
public class DoctorMFSFActivity extends TextActivity {

    public DoctorMFSFActivity() {
        super("免费咨询", "暂无免费咨询");
    }
}
