package com.zenmelia.huimadoctor.activity.me;

import android.view.View;

import com.zenmelia.huimadoctor.activity.home.TextActivity;

/**
 * Recommend the app to colleagues: opens the share sheet with the sign-up link.
 */
public class RecommandAppActivity extends TextActivity {

    public RecommandAppActivity() {
        super("推荐给同行", "邀请同行医生注册，一起管理糖尿病患者");
    }

    @Override
    public void initViews() {
        super.initViews();
        setAction("立即推荐", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ShareDialog.class);
            }
        });
    }
}
