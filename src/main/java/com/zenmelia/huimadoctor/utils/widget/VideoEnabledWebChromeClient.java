/*
 * The WebView calls onShowCustomView with its full-screen video view. The client keeps that view
 * and its callback, swaps the two layouts and notifies the listener. onHideCustomView undoes this
 * and calls onCustomViewHidden. videoView and videoCallback are the state shared by the two
 * methods; null means no full-screen video is showing.
 */
package com.zenmelia.huimadoctor.utils.widget;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * Plays a page's full-screen video in videoLayout (hiding nonVideoLayout) and reports the switch
 * through ToggledFullscreenCallback.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {
    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private final View loadingView;
    /**
     * Non-null only between onShowCustomView and the matching onHideCustomView.
     */
    private View videoView;
    private CustomViewCallback videoCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;

    public VideoEnabledWebChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView,
                                       VideoEnabledWebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoView = view;
        videoCallback = callback;
        // INVISIBLE rather than GONE keeps the page's space in the layout while the video shows.
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // A hide with no video showing does nothing, so the null videoCallback is never called.
        if (videoView == null) {
            return;
        }
        videoLayout.removeView(videoView);
        videoLayout.setVisibility(View.INVISIBLE);
        nonVideoLayout.setVisibility(View.VISIBLE);
        // Tells the WebView its video view was removed. This runs after the layouts are restored,
        // and before the fields are cleared.
        videoCallback.onCustomViewHidden();
        videoView = null;
        videoCallback = null;
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // The view shown while a video buffers; with no loadingView given, the platform default is
        // used.
        return loadingView != null ? loadingView : super.getVideoLoadingProgressView();
    }

    /** The old (pre-5.0) file input hook; this default picks nothing. */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMsg.onReceiveValue(null);
    }
}
