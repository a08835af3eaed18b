package com.zenmelia.huimadoctor.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The article WebView of the patient-education screens. */
public class TeachWebView extends WebView {

    public TeachWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
