/*
 * One click handler serves both the login button and the register link: the link opens
 * Register1Activity, and any other click checks the fields and sends login. On the RQ_LOGIN reply,
 * the returned user is saved in shared preferences, a version flag is set, and HomeActivity
 * replaces this screen.
 */
package com.zenmelia.huimadoctor.activity.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.activity.home.HomeActivity;
import com.zenmelia.huimadoctor.finals.RequestCodeSet;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.SPUtil;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

/**
 * Log-in with mobile number and password; the user returned is stored and the home screen opens.
 */
public class LoginActivity extends BaseProtocolActivity implements View.OnClickListener {
    private EditText et_mobile, et_password;
    private Button btn_login;
    private TextView tv_register;

    public LoginActivity() {
        super(R.layout.act_login);
    }

    @Override
    public void findIds() {
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_register = (TextView) findViewById(R.id.tv_register);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "登录");
        btn_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checked first, so any other view that calls this handler is treated as the login button.
        if (v.getId() == R.id.tv_register) {
            startActivity(Register1Activity.class);
            return;
        }
        String mobile = et_mobile.getText().toString().trim();
        // Not trimmed, unlike the mobile, so spaces stay part of the password.
        String password = et_password.getText().toString();
        // Mobile is checked before password, so when both are empty only 请输入手机号 is shown.
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
        } else if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
        } else {
            ProtocolBill.getInstance().login(this, this, mobile, password);
        }
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if (RequestCodeSet.RQ_LOGIN.equals(result.getRequest_code())) {
            SPUtil.saveObjectToShare("key_userinfo", result.getResult());
            // Set to true on every successful login.
            SPUtil.saveboolean("key_show_version_is_first", true);
            startActivity(HomeActivity.class);
            // Finishes so that going back from the home screen does not return here.
            finish();
        }
    }
}
