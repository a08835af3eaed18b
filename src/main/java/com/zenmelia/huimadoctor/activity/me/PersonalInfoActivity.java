package com.zenmelia.huimadoctor.activity.me;

import android.view.View;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.model.UserModel;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

/**
 * The stored doctor's personal data, and the way to the visit-time setting.
 */
public class PersonalInfoActivity extends BaseProtocolActivity implements View.OnClickListener {

    public PersonalInfoActivity() {
        super(R.layout.act_personal_info);
    }

    @Override
    public void findIds() {
        findViewById(R.id.tv_visit_time_setting).setOnClickListener(this);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "个人信息");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        UserModel user = getNowUser();
        ((TextView) findViewById(R.id.tv_name)).setText("姓名：" + user.getUserrealname());
        ((TextView) findViewById(R.id.tv_mobile)).setText("手机号：" + user.getMobile());
        ((TextView) findViewById(R.id.tv_doctor_id)).setText("医生编号：" + user.getDoctornum());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_visit_time_setting) {
            startActivity(VisitTimeSettingActivity.class);
        } else if (v.getId() == R.id.ll_left) {
            finish();
        }
    }
}
