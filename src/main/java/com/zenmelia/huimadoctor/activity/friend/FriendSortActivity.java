package com.zenmelia.huimadoctor.activity.friend;

import android.view.View;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

/**
 * The doctor's friends (title only: no line of the app loads the friend list).
 */
public class FriendSortActivity extends BaseProtocolActivity implements View.OnClickListener {

    public FriendSortActivity() {
        super(R.layout.act_friend_sort);
    }

    @Override
    public void findIds() {
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "我的好友");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
