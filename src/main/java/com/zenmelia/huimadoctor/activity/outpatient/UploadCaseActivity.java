/*
 * Reuses the URL web screen for the upload-case page and only replaces the title with 上传病例.
 */
package com.zenmelia.huimadoctor.activity.outpatient;

import com.zenmelia.huimadoctor.activity.UrlShareWebActivity;

/**
 * 上传病例页面（"data" 为 uploadcase.html 地址；页面的文件选择走 BaseWebViewActivity）
 */
public class UploadCaseActivity extends UrlShareWebActivity {

    @Override
    public void setTitleTextView() {
        // The base runs first, so the text set next overrides its title.
        super.setTitleTextView();
        titleTextView.setText("上传病例");
    }
}
