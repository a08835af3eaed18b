/*
 * Shows a fixed text of glucose targets in tv_info, chosen only by the "ismsd" extra. It sends no
 * request and reads no patient data.
 */
package com.zenmelia.huimadoctor.activity.manage;

import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

/**
 * The glucose targets for a patient id ("data"); "ismsd"="yes" shows the pregnancy standard.
 */
public class ChangeBloodSugerActivity extends BaseProtocolActivity {

    public ChangeBloodSugerActivity() {
        super(R.layout.act_patient_info);
    }

    /**
     * Nothing is looked up here because the only view used, tv_info, is fetched in initViews.
     */
    @Override
    public void findIds() {
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "控糖目标");
        titleBar.setIv_left(R.drawable.btn_title_left, v -> finish());
        ((TextView) findViewById(R.id.tv_info)).setText("yes".equals(getIntent().getStringExtra("ismsd"))
                ? "妊娠期标准\n空腹 ≤5.3 mmol/L\n餐后1小时 ≤7.8 mmol/L\n餐后2小时 ≤6.7 mmol/L"
                : "标准\n空腹 4.4-7.0 mmol/L\n非空腹 <10.0 mmol/L");
    }
}
