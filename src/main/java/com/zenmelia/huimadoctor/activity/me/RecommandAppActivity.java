package com.zenmelia.huimadoctor.activity.me;

import android.view.View;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

/**
 * Recommend the app to colleagues: opens the share sheet with the sign-up link.
 */
public class RecommandAppActivity extends BaseProtocolActivity implements View.OnClickListener {

    public RecommandAppActivity() {
        super(R.layout.act_recommand_app);
    }

    @Override
    public void findIds() {
        findViewById(R.id.tv_share).setOnClickListener(this);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "推荐给同行");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_share) {
            startActivity(ShareDialog.class);
        } else if (v.getId() == R.id.ll_left) {
            finish();
        }
    }
}
