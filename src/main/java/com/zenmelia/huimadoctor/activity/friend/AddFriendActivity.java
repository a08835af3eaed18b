package com.zenmelia.huimadoctor.activity.friend;

import com.zenmelia.huimadoctor.activity.home.TextActivity;

/** How a fellow doctor adds this doctor (by the doctor's number). */
public class AddFriendActivity extends TextActivity {

    public AddFriendActivity() {
        super("添加同行", "");
    }

    @Override
    public void initViews() {
        text = "同行可在医生端输入您的医生号添加您：" + getNowUser().getDoctornum();
        super.initViews();
    }
}
