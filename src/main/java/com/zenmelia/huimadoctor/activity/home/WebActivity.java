/*
 * Reads the URL and title from the intent, builds a title bar with a back button, and loads the
 * URL into wv_content with JavaScript enabled. Subclasses replace getIntentData to take url and
 * title from their own models.
 */
package com.zenmelia.huimadoctor.activity.home;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

/** Shows the web page whose URL comes under "data"; the title comes under "s". */
public class WebActivity extends BaseProtocolActivity {
    protected String url;
    protected String title;
    protected WebView webView;

    public WebActivity() {
        super(R.layout.act_web);
    }

    @Override
    public void getIntentData() {
        url = getIntent().getStringExtra("data");
        title = getIntent().getStringExtra("s");
    }

    @Override
    public void findIds() {
        webView = (WebView) findViewById(R.id.wv_content);
    }

    @Override
    public void initViews() {
        // An empty or missing title falls back to 详情.
        titleBar = new TitleBar(this, TextUtils.isEmpty(title) ? "详情" : title);
        titleBar.setIv_left(R.drawable.btn_title_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        // Without a URL the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
