/*
 * Stand-in for the CCB web-page JavaScript bridge base class, written for this project from its
 * caller (CCBFaceActivity.WebAppInterface): it keeps what it is created with and adds no bank
 * functions of its own.
 */
package com.ccb.js;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class CcbAndroidJsInterface {

    protected final Context context;
    protected final String config;
    protected final LinearLayout layout;
    protected final WebView webView;

    public CcbAndroidJsInterface(Context context, String config, LinearLayout layout, WebView webView) {
        this.context = context;
        this.config = config;
        this.layout = layout;
        this.webView = webView;
    }
}
