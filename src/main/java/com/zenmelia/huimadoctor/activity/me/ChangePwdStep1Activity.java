package com.zenmelia.huimadoctor.activity.me;

import com.zenmelia.huimadoctor.activity.home.TextActivity;

/** Change-password screen (title only: no line of the app sends a new password). */
public class ChangePwdStep1Activity extends TextActivity {

    public ChangePwdStep1Activity() {
        super("修改密码", "");
    }
}
