package com.zenmelia.huimadoctor.activity.me;

import android.view.View;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

/**
 * Feedback screen (title only: no line of the app sends feedback).
 */
public class FeedBackActivity extends BaseProtocolActivity implements View.OnClickListener {

    public FeedBackActivity() {
        super(R.layout.act_feedback);
    }

    @Override
    public void findIds() {
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "意见反馈");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
