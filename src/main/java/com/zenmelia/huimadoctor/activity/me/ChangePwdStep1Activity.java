package com.zenmelia.huimadoctor.activity.me;

import android.view.View;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

/**
 * Change-password screen (title only: no line of the app sends a new password).
 */
public class ChangePwdStep1Activity extends BaseProtocolActivity implements View.OnClickListener {

    public ChangePwdStep1Activity() {
        super(R.layout.act_change_pwd_step1);
    }

    @Override
    public void findIds() {
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "修改密码");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
