package com.garvenia.ccbsharedpursesdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvenia.ccbsharedpursesdk.util.CcbPayUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: H5支付页面，加载二维码支付地址；用户返回时回调支付取消
 *
 */
public class CcbH5PayActivity extends Activity {

    private static final String EXTRA_URL = "qrUrl";

    private WebView webView;

    public static Intent createIntent(Context context, String qrUrl) {
        Intent intent = new Intent(context, CcbH5PayActivity.class);
        intent.putExtra(EXTRA_URL, qrUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("SUCCESS", "false");
        map.put("ERRCODE", "");
        map.put("ERRMSG", "用户取消支付");
        CcbPayUtil.getInstance().notifyPayResult(CcbPayUtil.getInstance().toResultString(map));
        super.onBackPressed();
    }
}
