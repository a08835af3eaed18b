/*
 * Sends dailysign for the current doctor once the text screen is set up, toasts the points earned
 * when a DailySignModel comes back, and closes when the request finishes.
 */
package com.zenmelia.huimadoctor.activity.home;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.model.DailySignModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.ToastUtil;

/** The daily sign-in: signs the doctor in on opening, shows the server's answer as MeActivity does and returns. */
public class DaySignActivity extends TextActivity {

    public DaySignActivity() {
        super("每日签到", "每天签到可获得积分");
    }

    @Override
    public void initViews() {
        super.initViews();
        ProtocolBill.getInstance().dailysign(this, this, getDoctorId());
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        DailySignModel model = (DailySignModel) result.getResult();
        if (model != null) {
            // Extrapoints "0" gives the plain message; any other value, for example "3", is added
            // as 神秘惊喜3个积分. A null model shows nothing.
            if ("0".equals(model.getExtrapoints())) {
                ToastUtil.tosatPhotoShowSign(this, R.drawable.jinbi, "恭喜您签到成功\n\t获得5个积分");
            } else {
                ToastUtil.tosatPhotoShowSign(this, R.drawable.jinbi, "恭喜您签到成功\n获得5个积分+神秘惊喜" + model.getExtrapoints() + "个积分");
            }
        }
    }

    @Override
    public void onTaskFinished(String request_code) {
        // Closes the screen once the base reports the request finished, whether or not a toast was
        // shown.
        finish();
    }
}
