package com.zenmelia.huimadoctor.activity.home;

import android.view.View;

import com.zenmelia.huimadoctor.model.DailySignModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;

/** The daily sign-in: the button signs the doctor in and shows the points earned. */
public class DaySignActivity extends TextActivity {

    public DaySignActivity() {
        super("每日签到", "每天签到可获得积分");
    }

    @Override
    public void initViews() {
        super.initViews();
        setAction("签到", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolBill.getInstance().dailysign(DaySignActivity.this, DaySignActivity.this, getDoctorId());
            }
        });
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_dailysign".equals(result.getRequest_code())) {
            DailySignModel model = (DailySignModel) result.getResult();
            tv_content.setText("签到成功" + (model == null ? "" : "，额外获得 " + model.getExtrapoints() + " 积分"));
            tv_action.setVisibility(View.GONE);
        }
    }
}
