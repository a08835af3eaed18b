/*
 * Reuses NoticeDialog's screen for a KnowledgeModel: its title and description fill the text, the
 * button reads 分享, and a click opens OnekeyShare instead of closing. Completion toasts and closes,
 * an error toasts and keeps the dialog open, and a cancel closes.
 */
package com.zenmelia.huimadoctor.activity.knowledge;

import android.view.View;

import com.zenmelia.huimadoctor.activity.dialog.NoticeDialog;
import com.zenmelia.huimadoctor.model.KnowledgeModel;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

/** Shares the KnowledgeModel under "data" (title, summary, picture, link). */
public class ShareknowledgeDialog extends NoticeDialog implements PlatformActionListener {
    private KnowledgeModel knowledge;

    @Override
    public void getIntentData() {
        knowledge = (KnowledgeModel) getIntent().getSerializableExtra("data");
        title = knowledge.getTitle();
        message = knowledge.getDescr();
        // Overrides the default label; it is set here because NoticeDialog's initViews reads it
        // afterwards.
        button = "分享";
    }

    @Override
    public void onClick(View v) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(knowledge.getTitle());
        oks.setTitleUrl(knowledge.getShareurl());
        oks.setText(knowledge.getDescr());
        oks.setImageUrl(knowledge.getSpicurl());
        // The share link serves both as the title link and as the page URL.
        oks.setUrl(knowledge.getShareurl());
        oks.setCallback(this);
        oks.show(this);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // The toast and finish are posted to the UI thread, whichever thread the share callback
        // runs on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("分享成功");
                finish();
            }
        });
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("分享失败");
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int action) {
        finish();
    }
}
