package com.zenmelia.huimadoctor.activity.consult;

import android.view.View;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

/**
 * Withdrawal screen (title only: no line of the app sends a withdrawal).
 */
public class DrawalsActivity extends BaseProtocolActivity implements View.OnClickListener {

    public DrawalsActivity() {
        super(R.layout.act_drawals);
    }

    @Override
    public void findIds() {
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "提现");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
