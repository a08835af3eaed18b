package com.zenmelia.huimadoctor.activity.friend;

import com.zenmelia.huimadoctor.activity.home.TextActivity;

/** The doctor's friends (title only: no line of the app loads the friend list). */
public class FriendSortActivity extends TextActivity {

    public FriendSortActivity() {
        super("我的好友", "");
    }
}
