package com.zenmelia.huimadoctor.activity.manage;

import com.zenmelia.huimadoctor.activity.home.TextActivity;

/** The diabetes team (糖尿病团). */
public class DoctorTangActivity extends TextActivity {

    public DoctorTangActivity() {
        super("糖尿病团", "暂无糖尿病团消息");
    }
}
