/*
 * Shows one patient's report page in a web view, with a three-tab header that switches to sibling
 * patient screens and a title bar that can open further indicators. The patient is read from the
 * "data" extra in initViews and is needed by almost every handler. A JavaScript bridge lets the
 * loaded page set the title, open pages or images, and start a chat. Each resume checks a stored
 * preference so the guide screen appears only on the first visit, and the web view is destroyed
 * with the activity.
 */
package com.zenmelia.huimadoctor.activity.manage;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.activity.TitleWebActivity;
import com.zenmelia.huimadoctor.activity.chat.ChatDetailActivity;
import com.zenmelia.huimadoctor.activity.login.ImageViewActivity;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.model.MyDoctorModel;
import com.zenmelia.huimadoctor.model.PatientModel;
import com.zenmelia.huimadoctor.utils.SPUtil;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;
import com.zenmelia.huimadoctor.utils.widget.VideoEnabledWebView;
import com.umeng.analytics.MobclickAgent;

public class PatientWangwangActivity extends BaseProtocolActivity implements View.OnClickListener {

    private VideoEnabledWebView webview;
    private PatientModel patient;
    private LinearLayout header;
    private LinearLayout header3;
    /**
     * Read from the "s" extra and passed on to ChatDetailActivity when returning to a chat.
     */
    private String fromWho = "";

    public PatientWangwangActivity() {
        super(R.layout.act_patient_daily);
    }

    @Override
    public void findIds() {
        header = (LinearLayout) findViewById(R.id.header);
        // Swaps the plain header for the three-tab header.
        header.setVisibility(View.GONE);
        header3 = (LinearLayout) findViewById(R.id.header3);
        header3.setVisibility(View.VISIBLE);
        webview = (VideoEnabledWebView) findViewById(R.id.webview);
        webview.getSettings().setDomStorageEnabled(true);
        // JavaScript must be enabled for the page to reach the bridge registered below.
        webview.getSettings().setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21; compatibility mode lets a secure page load
        // some insecure resources.
        if (Build.VERSION.SDK_INT >= 21) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Registered here, before initViews calls loadUrl, so the page sees "myObj" from its first
        // load.
        webview.addJavascriptInterface(new WebAppInterface(this), "myObj");
    }

    @Override
    public void initViews() {
        // A missing "data" extra leaves patient null, and the title bar setup just below would
        // then fail.
        patient = (PatientModel) getIntent().getSerializableExtra("data");
        fromWho = getIntent().getStringExtra("s");
        initHeadCommonThree("月报表", "日波动", "动态血糖", "case_right");
        headCommonThree.getTv_common_head_left().setOnClickListener(this);
        headCommonThree.getTv_common_head_center().setOnClickListener(this);
        headCommonThree.getTv_common_head_right().setOnClickListener(this);
        titleBar = new TitleBar(this, "" + patient.getUserrealnameOrNickName());
        titleBar.setTv_right("其它详情", this);
        titleBar.setIv_left(R.drawable.btn_title_left, this);

        // The patient id is appended directly to the configured URL, so that value must already
        // end with the parameter that takes it.
        webview.loadUrl(AppConfig.WANGWANGREPORT_URL + patient.getPatientid() + "&doctorid=" + getDoctorId(), true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both left-tab ids open the detail screen and finish this one, so the tabs replace
            // each other instead of stacking.
            case R.id.tv_common_head_left:
            case R.id.tv_common_head_left3:
                startActivity(PatientDetailActivity.class, patient, "wangwang");
                finish();
                break;
            case R.id.ll_left:
                // No "OldUI" extra, or an empty one, simply closes; "TalkDetailActivity" reopens
                // the chat before closing; any other value leaves this screen open.
                String oldUI = getIntent().getStringExtra("OldUI");
                if (oldUI == null || oldUI.isEmpty()) {
                    finish();
                } else {
                    if (oldUI.equalsIgnoreCase("TalkDetailActivity")) {
                        startActivity(ChatDetailActivity.class, patient, fromWho);
                        finish();
                    }
                }
                break;
            case R.id.tv_common_head_center3:
                startActivity(PatientDailyActivity.class, patient, "wangwang");
                finish();
                break;
            case R.id.tv_right:
                // Records an analytics event before opening the indicator screen.
                MobclickAgent.onEvent(this, "v1_OtherInformation");
                startActivity(BloodLineChartIndicatorActivity.class, patient);
                break;
        }

    }

    /**
     * Returns true only while the preference is empty and stores "YES" in the same call, so only
     * the very first call across app runs returns true.
     */
    public boolean isHomeGuideFirst() {
        String isFirst = SPUtil.getString("key_patientdetail_wangwang_is_first");

        if (TextUtils.isEmpty(isFirst)) {
            SPUtil.saveString("key_patientdetail_wangwang_is_first", "YES");
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the guide itself, but the stored flag
        // stops it from opening again.
        if (isHomeGuideFirst()) {
            startActivity(PatientWangwangGuideActivity.class);
        }
    }

    /**
     * JavaScript bridge exposed to the page as "myObj".
     */
    public class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void setTitleFromAndroid(final String mTilte) {
            // Bridge methods are called on a background thread of the web view, so UI work is
            // posted to the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PatientWangwangActivity.this.setTitle(mTilte);
                }
            });

        }

        @JavascriptInterface
        public void openwebview(String url) {
            // A null or empty URL from the page is ignored.
            if (url == null || url.length() == 0) {
                return;
            }

            startActivity(TitleWebActivity.class, url);
        }

        @JavascriptInterface
        public void displayimg(String imgurls) {
            startActivity(ImageViewActivity.class, imgurls);
        }

        @JavascriptInterface
        public void gotoappcommunication(final String userid, final String usertype, final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Usertype "1" builds a doctor model and "2" a patient model, each using
                    // userid as both user id and acskey; any other value opens nothing.
                    if (usertype.equalsIgnoreCase("1")) {
                        MyDoctorModel doc = new MyDoctorModel();
                        doc.setUserid(userid);
                        doc.setAcskey(userid);
                        startActivity(ChatDetailActivity.class, doc, message);
                    } else if (usertype.equalsIgnoreCase("2")) {
                        PatientModel patientModel = new PatientModel();
                        patientModel.setAcskey(userid);
                        patientModel.setUserid(userid);
                        startActivity(ChatDetailActivity.class, patientModel, message);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the web view after the base class has finished its own teardown.
        webview.destroy();
    }
}
