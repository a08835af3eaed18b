/*
 * Shows the page whose address comes under "data" and decides from that address whether the
 * top-right share button is visible; tapping it calls showShare, and other clicks go to the
 * parent.
 */
package com.zenmelia.huimadoctor.activity;

import android.view.View;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;

/**
 * 通用网页：加载 "data" 中的地址；地址带分享标记时显示分享按钮
 */
public class UrlShareWebActivity extends BaseWebViewActivity {
    protected TextView tv_share;

    public UrlShareWebActivity() {
        super(R.layout.act_url_share_web);
    }

    @Override
    public void findIds() {
        findViewById(R.id.tv_left).setOnClickListener(this);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_share.setOnClickListener(this);
        super.findIds();
        // For example an address containing "displaysharebutton=t" gives "t" and shows the button;
        // without any of the three flags it gives "f" and the button is hidden.
        displayShareButton(urlString.matches(".*display(orderurl|sharebutton|sharelink)=t.*") ? "t" : "f");
    }

    @Override
    public void setUrlString() {
        String url = getIntent().getStringExtra("data");
        // A missing address becomes "" so the flag match in findIds never runs on null.
        urlString = url == null ? "" : url;
    }

    @Override
    public void setTitleTextView() {
        titleTextView = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    public void startOtherActiviy(String s) {
    }

    @Override
    protected void displayShareButton(String show) {
        tv_share.setVisibility("t".equals(show) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_share) {
            showShare("");
        } else {
            super.onClick(view);
        }
    }
}
