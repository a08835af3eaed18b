package com.zenmelia.huimadoctor.activity.manage;

import com.zenmelia.huimadoctor.activity.home.TextActivity;

/** "最近添加" (the callers hand it nothing). */
public class SortPatientActivity extends TextActivity {

    public SortPatientActivity() {
        super("最近添加", "");
    }
}
