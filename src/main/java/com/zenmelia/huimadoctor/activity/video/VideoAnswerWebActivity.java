package com.zenmelia.huimadoctor.activity.video;

import com.zenmelia.huimadoctor.activity.UrlShareWebActivity;

/** The courseware web page whose URL comes under "data", titled 视频课件. */
public class VideoAnswerWebActivity extends UrlShareWebActivity {

    @Override
    public void findIds() {
        super.findIds();
        titleTextView.setText("视频课件");
    }
}
