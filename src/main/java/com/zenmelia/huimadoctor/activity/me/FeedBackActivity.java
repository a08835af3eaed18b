package com.zenmelia.huimadoctor.activity.me;

import com.zenmelia.huimadoctor.activity.home.TextActivity;

/** Feedback screen (title only: no line of the app sends feedback). */
public class FeedBackActivity extends TextActivity {

    public FeedBackActivity() {
        super("意见反馈", "");
    }
}
