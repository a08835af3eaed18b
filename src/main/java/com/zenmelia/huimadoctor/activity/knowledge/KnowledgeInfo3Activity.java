package com.zenmelia.huimadoctor.activity.knowledge;

import com.zenmelia.huimadoctor.activity.home.WebActivity;
import com.zenmelia.huimadoctor.model.KnowledgeModel;

/** Reads the KnowledgeModel under "data": its page under its title. */
public class KnowledgeInfo3Activity extends WebActivity {

    @Override
    public void getIntentData() {
        KnowledgeModel model = (KnowledgeModel) getIntent().getSerializableExtra("data");
        url = model.getShareurl();
        title = model.getTitle();
    }
}
