/*
 * Browser screen built on ABrowserActivity with its own layout. initData sets up the web view,
 * then loads the url field, and handleClick sends a tap on the title-bar home icon to
 * IntentUtils.openHomeScannerClearTask.
 */
package com.lorletia.iflashbuy.activity.mashangdai;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.lorletia.iflashbuy.activity.html.ABrowserActivity;
import com.lorletia.iflashbuy.utils.IntentUtils;

/**
 * 对接H5页面
 */
public class MSDBrowserActivity extends ABrowserActivity {
    private static final String logTag = MSDBrowserActivity.class.getSimpleName();

    /**
     * The web setup runs before loadPage, so the first load already uses it. url comes from the
     * parent.
     */
    @Override
    @SuppressLint("JavascriptInterface")
    public void initData() {
        setLayoutMinHeight(this, com.lorletia.module.mashanghua.R.id.ll_status);
        // The activity itself is the click listener, and handleClick picks out this id.
        findViewById(com.lorletia.module.mashanghua.R.id.iv_title_right_home).setOnClickListener(this);
        initWebView();
        loadPage(webView, url);
    }

    @Override
    protected void handleClick(View v) {
        int id = v.getId();
        // Only the home icon is handled; clicks with any other id are ignored.
        if (id == com.lorletia.module.mashanghua.R.id.iv_title_right_home) {
            IntentUtils.openHomeScannerClearTask(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public View createView() {
        // The layout is inflated with no parent and attachToRoot false.
        return LayoutInflater.from(this)
                .inflate(com.lorletia.module.mashanghua.R.layout.activity_browser_msd, null, false);
    }
}
