package com.zenmelia.huimadoctor.activity.camerapush;

import android.view.View;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

/**
 * The live pusher: shows the push address it is given under "intent_url_push".
 */
public class CameraPushMainActivity extends BaseProtocolActivity implements View.OnClickListener {

    public CameraPushMainActivity() {
        super(R.layout.act_camera_push_main);
    }

    @Override
    public void findIds() {
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "直播推流");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        ((TextView) findViewById(R.id.tv_push_url)).setText(getIntent().getStringExtra("intent_url_push"));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
