/*
 * Shows an empty-state screen with a title. If the intent has extras, it toasts the "msg" extra.
 * In every case it closes itself one second later.
 */
package com.lorletia.iflashbuy.activity.scanner;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;

public class ScannerEmptyActivity extends BaseActivity {

    private String message;
    @Override
    public void initData() {
        setLayoutMinHeight(this, R.id.ll_status);
        setTitle(R.string.title_scan_info);
        if(getIntent().getExtras() != null) {
            message = getIntent().getStringExtra("msg");
            ToastUtils.showToast(this,message);
        }
        // The delayed finish is scheduled whether or not a message was shown, so the screen lasts
        // 1000 ms unless closed earlier.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                ScannerEmptyActivity.this.finish();
            }
        }, 1000);
    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_empty, null, false);
    }

    @SuppressWarnings("unused")
    @Override
    protected void handleClick(View v) {

    }

}
