/*
 * Shows one post when a SocialInfoModel arrives in "data", as its title, a blank line, then its
 * content. Without one, the text stays empty and initViews requests the post list. Each post in
 * that reply becomes a SocialView row.
 */
package com.zenmelia.huimadoctor.activity.social;

import android.view.ViewGroup;

import com.zenmelia.huimadoctor.activity.home.TextActivity;
import com.zenmelia.huimadoctor.customizedview.SocialView;
import com.zenmelia.huimadoctor.model.SocialInfoModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;

import java.util.ArrayList;

/** 糖糖圈: shows the post under "data"; without one, lists the posts, and a tapped post opens here with it. */
public class SocialDocActivity extends TextActivity {
    private SocialInfoModel model;

    public SocialDocActivity() {
        super("糖糖圈", "");
    }

    @Override
    public void getIntentData() {
        model = (SocialInfoModel) getIntent().getSerializableExtra("data");
        if (model != null) {
            text = model.title + "\n\n" + model.content;
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        if (model == null) {
            ProtocolBill.getInstance().getSocialList(this, this);
        }
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_getsociallist".equals(result.getRequest_code()) && result.getResult() != null) {
            // Rows go into tv_content's parent, which must be a ViewGroup for this cast.
            ViewGroup posts = (ViewGroup) tv_content.getParent();
            for (SocialInfoModel post : (ArrayList<SocialInfoModel>) result.getResult()) {
                SocialView row = new SocialView(this);
                row.socialmodel = post;
                row.updateView();
                // Each row is inserted at tv_action's current index, which pushes the action down.
                // Posts therefore keep their list order above it: with tv_action at 2, the first
                // post goes to 2 and the second to 3.
                posts.addView(row, posts.indexOfChild(tv_action));
            }
        }
    }
}
