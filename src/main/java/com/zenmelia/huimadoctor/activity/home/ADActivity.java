package com.zenmelia.huimadoctor.activity.home;

import com.hms21cn.library.model.ADModel;

/** An ad's page: the ADModel under "data", its adpage loaded under its title. */
public class ADActivity extends WebActivity {
    protected ADModel model;

    @Override
    public void getIntentData() {
        model = (ADModel) getIntent().getSerializableExtra("data");
        url = model.getAdpage();
        title = model.getTitle();
    }
}
