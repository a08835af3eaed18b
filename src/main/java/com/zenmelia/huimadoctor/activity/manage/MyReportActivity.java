package com.zenmelia.huimadoctor.activity.manage;

import com.zenmelia.huimadoctor.activity.home.TextActivity;

/** "群组报告" (the callers hand it nothing). */
public class MyReportActivity extends TextActivity {

    public MyReportActivity() {
        super("群组报告", "");
    }
}
