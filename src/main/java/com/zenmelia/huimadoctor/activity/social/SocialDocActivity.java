package com.zenmelia.huimadoctor.activity.social;

import com.zenmelia.huimadoctor.activity.home.TextActivity;
import com.zenmelia.huimadoctor.model.SocialInfoModel;

/** 糖糖圈: shows the post under "data" (none when opened from the home screen's entry). */
public class SocialDocActivity extends TextActivity {

    public SocialDocActivity() {
        super("糖糖圈", "");
    }

    @Override
    public void getIntentData() {
        SocialInfoModel model = (SocialInfoModel) getIntent().getSerializableExtra("data");
        if (model != null) {
            text = model.title + "\n\n" + model.content;
        }
    }
}
