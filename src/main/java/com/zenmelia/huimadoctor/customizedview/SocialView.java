/*
 * A home-screen card for the newest post in the doctors' circle. It serves as its own
 * TaskListener, so a successful reply stores the post in socialmodel and updateView shows or hides
 * the card. Its layout is built in code: a padded vertical stack with a title and up to two lines
 * of content. A tap opens SocialDocActivity with the post, so the host Activity gets the result
 * under request code 100.
 */
package com.zenmelia.huimadoctor.customizedview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.huimadoctor.activity.social.SocialDocActivity;
import com.zenmelia.huimadoctor.model.SocialInfoModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.TaskListener;
import com.zenmelia.huimadoctor.utils.DimenSwitchUtil;

/**
 * The home screen's newest doctors'-circle post (reply of getHomeTangtangTie): title and text. A tap opens the
 * circle with the post under "data", for request code 100 (the home screen then reloads the post).
 */
public class SocialView extends LinearLayout implements TaskListener, View.OnClickListener {
    /**
     * Public so the host can set it and call updateView; null keeps the card hidden.
     */
    public SocialInfoModel socialmodel;
    private final TextView tv_title, tv_content;

    public SocialView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The 12 is given to DimenSwitchUtil.dip2px, and the value it returns pads all four sides.
        int pad = DimenSwitchUtil.dip2px(12);
        setPadding(pad, pad, pad, pad);
        tv_title = new TextView(context);
        tv_title.setTextSize(16);
        tv_title.setTextColor(Color.parseColor("#333333"));
        tv_content = new TextView(context);
        tv_content.setTextColor(Color.parseColor("#959595"));
        tv_content.setMaxLines(2);
        addView(tv_title);
        addView(tv_content);
        setOnClickListener(this);
        // The card starts hidden and appears only once a post has been set.
        setVisibility(GONE);
    }

    public void updateView() {
        // Visibility follows whether a post is present, so a later null reply hides a card that
        // was shown.
        setVisibility(socialmodel == null ? GONE : VISIBLE);
        if (socialmodel != null) {
            tv_title.setText(socialmodel.title);
            tv_content.setText(socialmodel.content);
        }
    }

    @Override
    public void onClick(View v) {
        // The context must be an Activity, because it is cast to start the screen for a result.
        Intent intent = new Intent(getContext(), SocialDocActivity.class);
        intent.putExtra("data", socialmodel);
        ((Activity) getContext()).startActivityForResult(intent, 100);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // The result is taken as a SocialInfoModel whatever the request code was.
        socialmodel = (SocialInfoModel) result.getResult();
        updateView();
    }

    @Override
    public void onTaskFail(BaseModel result) {
    }

    @Override
    public void onTaskFinished(String request_code) {
    }
}
