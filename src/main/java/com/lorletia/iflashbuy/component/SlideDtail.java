/*
 * Displays a product detail page in a supplied web view. The constructor sets up the settings, the
 * clients and a JavaScript bridge named "Global". loadUrl records the page's host and then posts
 * the load to the UI thread. Links to that same host stay in the view, and all other links go to
 * the system browser.
 */
package com.lorletia.iflashbuy.component;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lorletia.iflashbuy.activity.html.JsToBrowser;
import com.lorletia.iflashbuy.activity.html.WebChromeClientUtil;
import com.lorletia.iflashbuy.activity.html.WebViewClientUtil;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.widget.SGWebView;

/**
 * 功能:显示商品详情
 */
public class SlideDtail {

    private Handler handler;
    private Activity activity;
    LinearLayout container;
    private Context context;
    private SGWebView webView;
    private String pageHost;

    public SlideDtail(Activity activity, Handler handler, SGWebView webView) {

        this.handler = handler;
        this.activity = activity;
        this.webView = webView;
        initWebView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initWebView() {
        // Turns on JavaScript, DOM storage, zoom and a wide viewport; the chrome client gets the
        // handler along with two message codes.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);//html本地存储
        webView.setWebChromeClient(new WebChromeClientUtil(activity, handler, 0X100, 0X101));
        webView.setWebViewClient(new WebViewClientUtil(activity, handler));
        webView.addJavascriptInterface(new JsToBrowser(activity, handler), "Global");
        // Unless the base client handles the URL itself, a URL whose host equals pageHost loads in
        // this view and any other opens in the system browser. Returning true stops the web view
        // from loading the URL on its own. Before loadUrl has run, pageHost is null, so only a URL
        // without a host would match.
        webView.setWebViewClient(new WebViewClientUtil(activity, handler) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!super.shouldOverrideUrlLoading(view, url)) {
                    if (TextUtils.equals(Uri.parse(url).getHost(), pageHost)) {
                        view.loadUrl(url);  //在当前WebView中打开本站链接
                    } else {
                        // 外站链接交给系统浏览器，不在挂着 Global 接口的 WebView 中打开
                        SystemIntentUtils.openUrl(activity, url);
                    }
                }
                return true;
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            // The anonymous object only forwards true to setLoadWithOverviewMode, which fits wide
            // pages to the screen width.
            new Object() {
                public void setLoadWithOverview(boolean overview) {
                    webSettings.setLoadWithOverviewMode(overview);
                }
            }.setLoadWithOverview(true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // LOAD_DEFAULT uses cached content according to the HTTP cache headers.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }


    /**
     * A null or empty URL is ignored. The host is stored before the load so that link routing
     * compares against it. The load is posted to the decor view so it runs on the UI thread.
     */
    public void loadUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        pageHost = Uri.parse(url).getHost();
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

}
