/*
 * Takes the old password and a new one typed twice, checks them locally and sends changePassword,
 * leaving the server to accept or refuse the old password. One onClick serves both the title-bar
 * back button (ll_left) and the submit button, so any other clicked view is handled as submit.
 */
package com.zenmelia.huimadoctor.activity.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

/** 修改密码: the old password, the new one and its repeat; the server checks the old one. */
public class ChangePwdStep1Activity extends BaseProtocolActivity implements View.OnClickListener {
    private EditText et_old_password, et_new_password, et_new_password2;

    public ChangePwdStep1Activity() {
        super(R.layout.act_change_pwd);
    }

    @Override
    public void findIds() {
        et_old_password = (EditText) findViewById(R.id.et_old_password);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_new_password2 = (EditText) findViewById(R.id.et_new_password2);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "修改密码");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_left) {
            finish();
            return;
        }
        // Passwords are not trimmed, so spaces count as characters and a field made only of spaces
        // is not empty.
        String old = et_old_password.getText().toString(), pwd = et_new_password.getText().toString();
        // The checks run in order: any empty field first, then a mismatch between the two new
        // entries. The request is sent only when both pass.
        if (TextUtils.isEmpty(old) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(et_new_password2.getText())) {
            showToast("请填写原密码和新密码");
        } else if (!pwd.equals(et_new_password2.getText().toString())) {
            showToast("两次输入的新密码不一致");
        } else {
            ProtocolBill.getInstance().changePassword(this, this, old, pwd);
        }
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // Only the rq_change_pswd reply shows the success toast and closes the screen.
        if ("rq_change_pswd".equals(result.getRequest_code())) {
            showToast("密码修改成功");
            finish();
        }
    }
}
