/*
 * Shows the current user's total points, followed by 积分, on the shared text screen.
 */
package com.zenmelia.huimadoctor.activity.me;

import com.zenmelia.huimadoctor.activity.home.TextActivity;

/**
 * The stored doctor's points.
 */
public class MyPosintsActivity extends TextActivity {

    public MyPosintsActivity() {
        super("我的积分", "");
    }

    @Override
    public void initViews() {
        // Assigned before super.initViews(), so the points replace the empty text passed to the
        // constructor.
        text = getNowUser().getTotalpoint() + "积分";
        super.initViews();
    }
}
