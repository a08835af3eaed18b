/*
 * Shows one knowledge article in an embedded web view and lets the doctor send it back to the
 * caller as a teaching template. findIds reads the KnowledgeModel under "data" and the title under
 * "title" from the intent, configures the web view and loads the share URL with the doctor's
 * userid appended; initViews then wires the title bar. The isReload flag is shared by onResume,
 * onPause and onClick. It is cleared on each resume and set only by the share button, so leaving
 * for sharing skips the reload that onPause otherwise performs. The send button ends the activity
 * with RESULT_OK and a TeachTemplateModel extra.
 */
package com.zenmelia.huimadoctor.activity.phoneteach;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.activity.knowledge.ShareknowledgeDialog;
import com.zenmelia.huimadoctor.finals.RequestCodeSet;
import com.zenmelia.huimadoctor.model.KnowledgeModel;
import com.zenmelia.huimadoctor.model.TeachTemplateModel;
import com.zenmelia.huimadoctor.model.UserModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.utils.widget.TeachWebView;

/**
 * 知识详情Activity
 *
 */
public class HongHuiKnowledgeInfoActivity extends BaseProtocolActivity implements View.OnClickListener, RequestCodeSet {
    private TeachWebView webview;
    private LinearLayout ll_knowledge_write_time;
    private TextView tv_knowledge_title, tv_writer, tv_time;
    private KnowledgeModel knowledge;
    private String h_title;
    private UserModel user;
    private TextView tv_left, tv_share, tv_title, tv_teach_template_send;
    /**
     * Empty means onPause should reload the page; "NO" marks that the activity is being left for
     * the share dialog.
     */
    private String isReload = "";
    private ProgressBar progressBar;

    public HongHuiKnowledgeInfoActivity() {
        super(R.layout.act_knowledgeinfo2webview_honghui);
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
    }

    @Override
    public void findIds() {
        tv_teach_template_send = (TextView) findViewById(R.id.tv_teach_template_send);
        tv_teach_template_send.setOnClickListener(this);
        tv_teach_template_send.setVisibility(View.VISIBLE);
        tv_teach_template_send.setText("发送");
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_writer = (TextView) findViewById(R.id.tv_writer);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_knowledge_title = (TextView) findViewById(R.id.tv_knowledge_title);
        ll_knowledge_write_time = (LinearLayout) findViewById(R.id.ll_knowledge_write_time);
        webview = (TeachWebView) findViewById(R.id.webview);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);

        // setMixedContentMode exists only from API 21, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= 21) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webview.setWebViewClient(new WebViewClient() {
            // Loads every link in this same web view and returns true so the URL is not handed to
            // another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.stopLoading();
            }
        });

        // Either extra may be missing; without a knowledge model, or with an empty share URL,
        // nothing is loaded and the page stays blank.
        knowledge = (KnowledgeModel) getIntent().getSerializableExtra("data");
        h_title = (String) getIntent().getSerializableExtra("title");
        if (knowledge != null && !TextUtils.isEmpty(knowledge.getShareurl())) {
            updateViewWithURL(knowledge.getShareurl());
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    @Override
    protected void onResume() {
        // Cleared on each resume so only a share click made while the page is visible suppresses
        // the next reload.
        isReload = "";
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Builds the same userid-bearing URL as updateViewWithURL and adds androidreload=t, so the
        // page is refreshed whenever the user leaves it. For example, "a.html" becomes
        // "a.html?userid=7&androidreload=t" for doctor 7.
        if (knowledge != null && !TextUtils.isEmpty(knowledge.getShareurl()) && TextUtils.isEmpty(isReload)) {
            String url = knowledge.getShareurl();
            if (!url.contains("?")) {
                url = url + "?userid=" + getDoctorId();
            } else {
                if (!url.contains("userid=")) {
                    url = url + "&userid=" + getDoctorId();
                }
            }
            webview.loadUrl(url + "&androidreload=t");
        }
        super.onPause();
    }

    @Override
    public void initViews() {
        // Uses tv_left, tv_share and progressBar, which findIds looks up, so findIds must have run
        // before this.
        user = getNowUser();
        tv_left.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        progressBar.setVisibility(View.GONE);
        if (h_title != null) {
            tv_title.setText(h_title);
        } else {
            tv_title.setText("疾病知识");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_share:
                // Set before starting the share dialog so the onPause that follows does not reload
                // the article.
                isReload = "NO";
                startActivity(ShareknowledgeDialog.class, knowledge);
                break;
            case R.id.tv_teach_template_send:
                // Packs the article's title, raw share URL (without the userid added for display)
                // and thumbnail URL into a TeachTemplateModel. The list activity forwards it under
                // the same "TeachTemplateModel" key.
                Intent in = new Intent();
                TeachTemplateModel teachTemplateModel = new TeachTemplateModel();

                teachTemplateModel.setTitle(knowledge.getTitle());
                teachTemplateModel.setUrl(knowledge.getShareurl());
                teachTemplateModel.setHeadimg(knowledge.getSpicurl());
                in.putExtra("TeachTemplateModel", teachTemplateModel);
                this.setResult(Activity.RESULT_OK, in);
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the native title, author and time header and shows the send button, then appends
     * userid only when it is absent. With no "?" it starts the query; with a query but no userid
     * it adds "&userid="; otherwise the URL is loaded unchanged.
     */
    private void updateViewWithURL(String url) {
        tv_knowledge_title.setVisibility(View.GONE);
        ll_knowledge_write_time.setVisibility(View.GONE);
        tv_writer.setVisibility(View.GONE);
        tv_knowledge_title.setVisibility(View.GONE);
        tv_teach_template_send.setVisibility(View.VISIBLE);
        if (!url.contains("?")) {
            url = url + "?userid=" + getDoctorId();
        } else {
            if (!url.contains("userid=")) {
                url = url + "&userid=" + getDoctorId();
            }
        }
        webview.loadUrl(url);
    }

}
