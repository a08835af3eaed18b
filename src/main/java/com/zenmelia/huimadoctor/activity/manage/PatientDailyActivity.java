/*
 * Shows a patient's report page in a WebView under a tab header whose tabs switch to sibling
 * report screens. findIds reads the patient and the "s" group tag. initViews picks the header from
 * that tag, wires its tabs to onClick and loads url(). Subclasses override choose() and url(), as
 * PatientEyesActivity does to pass another tab key and load the eyes report.
 */
package com.zenmelia.huimadoctor.activity.manage;

import android.view.View;
import android.webkit.WebView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.model.PatientModel;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

/**
 * "日波动": the daily glucose report page of a patient ("data"). "s" = "eyes" or "wangwang" gives
 * the three-tab header of those groups, anything else the two-tab one.
 */
public class PatientDailyActivity extends BaseProtocolActivity implements View.OnClickListener {
    protected PatientModel patient;
    protected String fromWho;

    public PatientDailyActivity() {
        super(R.layout.act_patient_daily);
    }

    @Override
    public void findIds() {
        patient = (PatientModel) getIntent().getSerializableExtra("data");
        fromWho = getIntent().getStringExtra("s");
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, patient.getUserrealnameOrNickName() + "");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        // Only "eyes" and "wangwang" give three tabs, and null or any other tag gives two. The
        // third tab reads 危险因素 for eyes and 动态血糖 for wangwang.
        boolean three = "eyes".equals(fromWho) || "wangwang".equals(fromWho);
        findViewById(R.id.header).setVisibility(three ? View.GONE : View.VISIBLE);
        findViewById(R.id.header3).setVisibility(three ? View.VISIBLE : View.GONE);
        if (three) {
            initHeadCommonThree("月报表", "日波动", "eyes".equals(fromWho) ? "危险因素" : "动态血糖", choose());
            headCommonThree.getTv_common_head_left().setOnClickListener(this);
            headCommonThree.getTv_common_head_center().setOnClickListener(this);
            headCommonThree.getTv_common_head_right().setOnClickListener(this);
        } else {
            // In the two-tab header only the left tab gets a listener, so tapping 日波动 does
            // nothing.
            initHeadCommonTwo("月报表", "日波动", "case_right");
            headCommonTwo.getTv_common_head_left().setOnClickListener(this);
        }
        WebView webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(url());
    }

    protected String choose() {
        return "case_center";
    }

    protected String url() {
        // The patient id is appended directly after DAILYREPORT_URL, and the doctor id follows as
        // the doctorid parameter.
        return AppConfig.DAILYREPORT_URL + patient.getPatientid() + "&doctorid=" + getDoctorId();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_common_head_left:
            // The left tab (月报表) of either header opens PatientDetailActivity and closes this
            // screen.
            case R.id.tv_common_head_left3:
                startActivity(PatientDetailActivity.class, patient);
                finish();
                break;
            case R.id.tv_common_head_center3:
                // The center tab restarts the daily screen, keeping the tag, only from
                // PatientEyesActivity; on a plain PatientDailyActivity the tap is ignored.
                if (!(this instanceof PatientEyesActivity)) {
                    break;
                }
                startActivity(PatientDailyActivity.class, patient, fromWho);
                finish();
                break;
            case R.id.tv_common_head_right3:
                // The right tab is ignored on PatientEyesActivity. Elsewhere it opens
                // PatientEyesActivity for the eyes tag and PatientWangwangActivity for any other
                // tag.
                if (this instanceof PatientEyesActivity) {
                    break;
                }
                startActivity("eyes".equals(fromWho) ? PatientEyesActivity.class : PatientWangwangActivity.class, patient);
                finish();
                break;
        }
    }
}
