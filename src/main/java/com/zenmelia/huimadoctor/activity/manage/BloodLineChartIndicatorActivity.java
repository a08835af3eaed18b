/*
 * Shows one patient's profile text and two entries that lead to the patient's check reports and
 * memo name. findIds reads the PatientModel from the "data" extra. initViews needs that field
 * already set: it wires both entries and fills tv_info through the static info(), which
 * NumberPatientActivity reuses.
 */
package com.zenmelia.huimadoctor.activity.manage;

import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.model.PatientModel;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

/**
 * "其它详情" of a patient ("data"): the profile and the entries to the patient's check reports and
 * memo name.
 */
public class BloodLineChartIndicatorActivity extends BaseProtocolActivity {
    private PatientModel patient;

    public BloodLineChartIndicatorActivity() {
        super(R.layout.act_patient_info);
    }

    @Override
    public void findIds() {
        patient = (PatientModel) getIntent().getSerializableExtra("data");
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "其它详情");
        titleBar.setIv_left(R.drawable.btn_title_left, v -> finish());
        TextView report = (TextView) findViewById(R.id.tv_check_report);
        report.setVisibility(TextView.VISIBLE);
        // The report screen gets only the patient id, while the memo screen below gets the whole
        // PatientModel.
        report.setOnClickListener(v -> startActivity(CheckReportActivity.class, patient.getPatientid()));
        TextView memo = (TextView) findViewById(R.id.tv_memo_name);
        memo.setVisibility(TextView.VISIBLE);
        memo.setOnClickListener(v -> startActivity(MemoNameActivity.class, patient));
        ((TextView) findViewById(R.id.tv_info)).setText(info(patient));
    }

    /**
     * Builds one labelled line per field, and optional fields pass through v() so a null shows as
     * nothing. A sex of "1" gives 男 and any other value gives 女. A tnbtype of "2型" with a tnbyear
     * of "5" gives the line 糖尿病：2型 5年.
     */
    static String info(PatientModel p) {
        return "姓名：" + p.getUserrealname() + "\n备注名：" + v(p.getNickname())
                + "\n性别：" + ("1".equals(p.getUsersex()) ? "男" : "女") + "\n生日：" + v(p.getBirthday())
                + "\n地区：" + v(p.getProvicename()) + "\nBMI：" + v(p.getBmi())
                + "\n糖尿病：" + v(p.getTnbtype()) + " " + v(p.getTnbyear()) + "年"
                + "\n分组：" + v(p.getGroupname()) + "\n入组日期：" + v(p.getGroupdate())
                + "\n治疗方案：" + v(p.getTreatment());
    }

    private static String v(String s) {
        return s == null ? "" : s;
    }
}
