package com.zenmelia.huimadoctor.activity.me;

import android.view.View;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

/**
 * The stored doctor's points.
 */
public class MyPosintsActivity extends BaseProtocolActivity implements View.OnClickListener {

    public MyPosintsActivity() {
        super(R.layout.act_my_points);
    }

    @Override
    public void findIds() {
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "我的积分");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        ((TextView) findViewById(R.id.tv_points)).setText(getNowUser().getTotalpoint() + "积分");
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
