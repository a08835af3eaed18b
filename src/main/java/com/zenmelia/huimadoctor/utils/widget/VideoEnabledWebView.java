package com.zenmelia.huimadoctor.utils.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The app's WebView: JavaScript and DOM storage on; counts redirects for the back key; owns a loading dialog. */
public class VideoEnabledWebView extends WebView {
    /** Redirects of the current page load, kept by the screens' WebViewClients. */
    public int mRedirectedCount;
    private Dialog dialog;

    public VideoEnabledWebView(Context context) {
        this(context, null);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Screens without a WebViewClient of their own still get the loading dialog closed when the page is in.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /** The loading dialog ("页面加载中..."); it is dismissed when the page has finished. */
    public Dialog getDialog() {
        if (dialog == null) {
            ProgressDialog pd = new ProgressDialog(getContext());
            pd.setMessage("页面加载中...");
            dialog = pd;
        }
        return dialog;
    }

    /** Loads url, showing the loading dialog first when showDialog is true. */
    public void loadUrl(String url, boolean showDialog) {
        if (showDialog) {
            getDialog().show();
        }
        loadUrl(url);
    }
}
