/*
 * Shows the current user's name, mobile number and doctor number as three lines of text on the
 * shared text screen. It also adds an action that opens the visit-time settings.
 */
package com.zenmelia.huimadoctor.activity.me;

import android.view.View;

import com.zenmelia.huimadoctor.activity.home.TextActivity;
import com.zenmelia.huimadoctor.model.UserModel;

/**
 * The stored doctor's personal data, and the way to the visit-time setting.
 */
public class PersonalInfoActivity extends TextActivity {

    public PersonalInfoActivity() {
        super("个人信息", "");
    }

    @Override
    public void initViews() {
        UserModel user = getNowUser();
        // Lines are joined with "\n", and any null field appears as the text "null". The text must
        // be set before super.initViews() below.
        text = "姓名：" + user.getUserrealname() + "\n手机号：" + user.getMobile() + "\n医生编号：" + user.getDoctornum();
        super.initViews();
        // The action is attached after super.initViews(), the same order RecommandAppActivity
        // uses.
        setAction("门诊时间设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(VisitTimeSettingActivity.class);
            }
        });
    }
}
