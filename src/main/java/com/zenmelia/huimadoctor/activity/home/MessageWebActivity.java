package com.zenmelia.huimadoctor.activity.home;

import android.text.TextUtils;

import com.zenmelia.huimadoctor.finals.AppConfig;

/** A message page for an ADModel under "data": its adpage, or else the message page of its messageid. */
public class MessageWebActivity extends ADActivity {

    @Override
    public void getIntentData() {
        super.getIntentData();
        if (TextUtils.isEmpty(url)) {
            url = AppConfig.MESSAGE_URL + model.getMessageid();
        }
        if (TextUtils.isEmpty(title)) {
            title = "消息";
        }
    }
}
