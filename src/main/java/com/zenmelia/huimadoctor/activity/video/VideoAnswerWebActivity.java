package com.zenmelia.huimadoctor.activity.video;

import com.zenmelia.huimadoctor.activity.home.WebActivity;

/** The courseware web page whose URL comes under "data". */
public class VideoAnswerWebActivity extends WebActivity {

    @Override
    public void getIntentData() {
        super.getIntentData();
        title = "视频课件";
    }
}
