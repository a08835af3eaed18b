package com.zenmelia.huimadoctor.activity.video;

import com.zenmelia.huimadoctor.activity.home.TextActivity;

/** Video questions waiting for the doctor's answer. */
public class VideoAnswerListActivity extends TextActivity {

    public VideoAnswerListActivity() {
        super("视频答疑", "暂无待回答的视频问题");
    }
}
