package com.zenmelia.huimadoctor.activity.consult;

import com.zenmelia.huimadoctor.activity.home.TextActivity;

/** Withdrawal screen (title only: no line of the app sends a withdrawal). */
public class DrawalsActivity extends TextActivity {

    public DrawalsActivity() {
        super("提现", "");
    }
}
