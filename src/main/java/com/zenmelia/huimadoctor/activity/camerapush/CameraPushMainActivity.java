package com.zenmelia.huimadoctor.activity.camerapush;

import com.zenmelia.huimadoctor.activity.home.TextActivity;

/**
 * The live pusher: shows the push address it is given under "intent_url_push".
 */
public class CameraPushMainActivity extends TextActivity {

    public CameraPushMainActivity() {
        super("直播推流", "");
    }

    @Override
    public void getIntentData() {
        text = getIntent().getStringExtra("intent_url_push");
    }
}
