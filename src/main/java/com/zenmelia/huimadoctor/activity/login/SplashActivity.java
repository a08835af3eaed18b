package com.zenmelia.huimadoctor.activity.login;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.activity.home.HomeActivity;

/**
 * Start screen: a stored user goes to the home screen, anyone else to log-in.
 */
public class SplashActivity extends BaseProtocolActivity {

    public SplashActivity() {
        super(R.layout.act_splash);
    }

    @Override
    public void findIds() {
    }

    @Override
    public void initViews() {
        startActivity(getNowUser() == null ? LoginActivity.class : HomeActivity.class);
        finish();
    }
}
