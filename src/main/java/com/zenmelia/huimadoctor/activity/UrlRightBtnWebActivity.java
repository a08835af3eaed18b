/*
 * Reuses the share web page but turns its top-right button into an always-visible "记录" button that
 * opens the "rightbtnurl" address in a plain web page.
 */
package com.zenmelia.huimadoctor.activity;

import android.view.View;

import com.zenmelia.huimadoctor.R;

/**
 * 网页加右上按钮：按钮打开 "rightbtnurl"；返回时调用方刷新（RESULT_OK）
 */
public class UrlRightBtnWebActivity extends UrlShareWebActivity {

    @Override
    public void findIds() {
        super.findIds();
        // Set during start-up, so RESULT_OK is what the caller gets however this screen closes.
        setResult(RESULT_OK);
    }

    @Override
    protected void displayShareButton(String show) {
        tv_share.setText("记录");
        tv_share.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_share) {
            startActivity(UrlWebActivity.class, getIntent().getStringExtra("rightbtnurl"));
        } else {
            super.onClick(view);
        }
    }
}
