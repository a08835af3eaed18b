package com.zenmelia.huimadoctor.activity.social;

import com.zenmelia.huimadoctor.activity.home.TextActivity;
import com.zenmelia.huimadoctor.model.SocialInfoModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;

/** 糖糖圈: shows the post under "data", or else the newest post. */
public class SocialDocActivity extends TextActivity {

    public SocialDocActivity() {
        super("糖糖圈", "");
    }

    @Override
    public void getIntentData() {
        show((SocialInfoModel) getIntent().getSerializableExtra("data"));
    }

    @Override
    public void initViews() {
        super.initViews();
        if (text.length() == 0) {
            ProtocolBill.getInstance().getHomeTangtangTie(this, this);
        }
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        show((SocialInfoModel) result.getResult());
        tv_content.setText(text);
    }

    private void show(SocialInfoModel model) {
        if (model != null) {
            text = model.title + "\n\n" + model.content;
        }
    }
}
