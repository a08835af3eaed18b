/*
 * Declares three hooks with no defaults: setUrlString and setTitleTextView, which take no
 * arguments, and startOtherActiviy, which takes one string.
 */
package com.zenmelia.huimadoctor.net;

public interface BaseWebViewInterface {
    void setUrlString();

    void setTitleTextView();

    void startOtherActiviy(String s);
}
