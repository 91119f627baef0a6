package com.lorletia.iflashbuy.activity.mashanghua.ccbpacket;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 建行钱包页里打开的网页（CCBFaceActivity 的 openWebView）：加载 extra "url"；
 * 页面调用 ccb_android_js_object.closeWebView(params) 或按返回键时关闭，
 * 以 "PARAMS" 带回结果（返回键为空串）。
 */
public class CcbWebViewActivity extends Activity {

    private WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void closeWebView(final String params) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishWithParams(params);
                    }
                });
            }
        }, "ccb_android_js_object");
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private void finishWithParams(String params) {
        Intent data = new Intent();
        data.putExtra("PARAMS", params == null ? "" : params);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finishWithParams("");
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
