/*
 * Collects the three fields into a RegRequestObj and hands it to UploadLicenseActivity; nothing is
 * sent to the server from here. The title bar's back button and the next button share onClick and
 * are told apart by view id.
 */
package com.zenmelia.huimadoctor.activity.login;

import android.view.View;
import android.widget.EditText;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.model.RegRequestObj;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

/**
 * Registration, step 1: mobile, password and name; the licence upload (UploadLicenseActivity)
 * then sends them with the pictures.
 */
public class Register1Activity extends BaseProtocolActivity implements View.OnClickListener {
    private EditText et_mobile, et_password, et_name;

    public Register1Activity() {
        super(R.layout.act_register1);
    }

    @Override
    public void findIds() {
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_password = (EditText) findViewById(R.id.et_password);
        et_name = (EditText) findViewById(R.id.et_name);
        findViewById(R.id.tv_next).setOnClickListener(this);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "注册");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
    }

    @Override
    public void onClick(View v) {
        // The title bar's left view arrives with id ll_left and closes the screen; any other
        // click, here tv_next, moves on.
        if (v.getId() == R.id.ll_left) {
            finish();
            return;
        }
        // The fields go on as entered, with mobile and name trimmed and the password as typed;
        // empty fields are not stopped here.
        RegRequestObj obj = new RegRequestObj();
        obj.setMobile(et_mobile.getText().toString().trim());
        obj.setPassword(et_password.getText().toString());
        obj.setUserrealname(et_name.getText().toString().trim());
        startActivity(UploadLicenseActivity.class, obj);
    }
}
