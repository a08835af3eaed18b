package com.zenmelia.huimadoctor.activity.home;

/** The daily sign-in screen (title and hint only: the sign-in itself is sent from MeActivity). */
public class DaySignActivity extends TextActivity {

    public DaySignActivity() {
        super("每日签到", "每天签到可获得积分");
    }
}
