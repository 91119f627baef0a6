/*
 * An activity that shows the pay_result layout and keeps its result text view in a protected
 * field. onNewIntent stores each new intent, so getIntent returns the latest intent instead of the
 * one that started the activity.
 */
package com.lorletia.module.flashbuy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lorletia.module.mashanghua.R;

/**
 * 微信反馈结果
 *
 */
public class WXEntryActivity extends Activity {
    private static final String PACKAGE_NAME = "com.lorletia.module.flashbuy.wxapi";
    protected TextView payResultText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        payResultText = (TextView) findViewById(R.id.tv_pay_result);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the first launch intent when the
        // activity is reused.
        setIntent(intent);
    }

}
