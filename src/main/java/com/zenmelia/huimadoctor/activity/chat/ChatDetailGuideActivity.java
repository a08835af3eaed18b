/*
 * Shows the chat-detail guide image across the act_home_guide layout; tapping anywhere on it
 * closes the screen.
 */
package com.zenmelia.huimadoctor.activity.chat;

import android.view.View;
import android.widget.LinearLayout;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;

public class ChatDetailGuideActivity extends BaseProtocolActivity implements View.OnClickListener {

    private LinearLayout home_guide;

    public ChatDetailGuideActivity() {
        super(R.layout.act_home_guide);
    }

    @Override
    public void findIds() {
        home_guide = (LinearLayout) findViewById(R.id.home_guide);
    }

    @Override
    public void initViews() {
        home_guide.setBackgroundResource(R.drawable.ic_chatdetail_guide);
        // The whole container is clickable, and onClick finishes on its id.
        home_guide.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_guide:
                finish();
                break;
        }
    }
}
