/*
 * Runs the launch screen and, once it is done, opens the guide on first launch or the home scanner
 * otherwise. After a signing check, initView handles incoming URI data, reads the guide flag and
 * the cached start image path from "UserInfo", and wires the countdown. showStartImage shows the
 * cached image with a countdown, or waits briefly when there is none. In both cases it starts a
 * background refresh of the image when the network is up. goNext is the single exit and finishes
 * this activity.
 */
package com.lorletia.iflashbuy.activity.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorletia.iflashbuy.activity.main.base.NewBaseActivity;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.MSFLogUtil;
import com.lorletia.iflashbuy.utils.SharedPreferencesUtils;
import com.lorletia.iflashbuy.utils.SignCheck;
import com.lorletia.iflashbuy.utils.StartBitmapRunnable;
import com.lorletia.iflashbuy.utils.loadimage.ChatImageFileCache;
import com.lorletia.iflashbuy.widget.CirlceCountDownView;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.utils.DialogHelp;

import java.io.File;
import java.util.List;

public class StartActivity extends NewBaseActivity {

    /**
     * Defaults to true when nothing is stored, so the first launch shows the guide; goNext then
     * stores false.
     */
    private Boolean isGuide = false;
    private SharedPreferencesUtils prefs;

    private ImageView startImageView = null;
    private String startImageUrl = "";
    String startImagePath = "";

    CirlceCountDownView countDownView;
    View countDownContainer;

    /**
     * 显示 图片
     */
    private void showStartImage() {
        // handleIntentData may already have called finish(); this check stops the image,
        // countdown, download and navigation in that case.
        if (isFinishing()) {
            return;
        }
        //文件地址 验证
        if (!TextUtils.isEmpty(startImagePath) && startImageView != null && new File(startImagePath).exists()) {
            ImageLoaderUtil.INS.loadFileImage(this, new File(startImagePath), startImageView);

            countDownContainer.setVisibility(View.VISIBLE);
            countDownView.startCountDown();
            downloadStartImage();
        }else {
            downloadStartImage();

            //延时跳转
            new Handler().postDelayed(() -> StartActivity.this.goNext(), 500);
        }
    }

    private void handleIntentData() {
        //处理其他app跳转 此app的逻辑
        Intent intent = getIntent();
        Uri intentUri = intent.getData();
        if (intentUri != null) {
            //获取路径
            List<String> list = intentUri.getPathSegments();
            //获取参数
            String where = intentUri.getQuery();

            // A URI with path segments is kept only when its query is exactly "store"; one without
            // path segments is kept only if it has a host. Any other URI finishes the activity.
            if (list != null && list.size() > 0) {
                if ("store".equals(where)) {
                    MSFLogUtil.logDefaultInfo("store");
                } else {
                    finish();
                }
            } else {
                String host = intentUri.getHost();
                if (TextUtils.isEmpty(host)) {
                    finish();
                }
            }
        }
    }

    private void goNext() {
        if (isGuide) {
            Intent intent = new Intent();
            intent.setClass(StartActivity.this, StartGuideActivity.class);
            // Extras from the launching intent are forwarded so the guide or home screen receives
            // the same data.
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
            prefs.commitBoolean("isGuide", false);
        } else {
            IntentUtils.openHomeScannerWithBundle(StartActivity.this, getIntent().getExtras());
        }
        finish();
    }


    private void downloadStartImage(){
        if (NetworkState.isNetworkAvailable(StartActivity.this, false)) {
            new Thread(new StartBitmapRunnable(StartActivity.this, startImageUrl, prefs)).start();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // The app continues only when its signing certificate matches this fingerprint; otherwise
        // the dialog's button finishes the activity and kills the process.
        if (new SignCheck(this, "3E:72:E7:85:C9:7B:F3:D9:D2:16:87:96:C7:CC:02:D2:2E:9A:43:6C").verify()) {
            initView();
        } else {
            DialogHelp.showSingleDialog(StartActivity.this, "请下载官方正版APP", (dialog, which) -> {
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling the superclass, so key presses get no default handling
        // here.
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownView != null) {
            countDownView.clearAnimation();
        }
    }

    public void initView() {
        handleIntentData();


        ImageView rl_start_ = findViewById(R.id.rl_start_);
        rl_start_.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_start_.getLayoutParams();
        //设置工具高度
        layoutParams.height = CommonUtils.getScreenWidth(this) * 139 / 375;
        rl_start_.setLayoutParams(layoutParams);

        //启动页
        startImageView = findViewById(R.id.imgv_start);

        prefs = new SharedPreferencesUtils(StartActivity.this, "UserInfo");
        isGuide = prefs.getBoolean("isGuide", true);

        startImageUrl = prefs.getString("startImageURL", "");
        if (!TextUtils.isEmpty(startImageUrl)) {
        startImagePath = ChatImageFileCache.getInstance().getCachedPath(startImageUrl);
        }

        countDownView = findViewById(R.id.countDownView);
        // The countdown ending and a tap on its container both lead to goNext; the tap clears and
        // cancels the animation first so it does not keep running.
        countDownView.setAddCountDownListener(() -> StartActivity.this.goNext());
        countDownContainer = findViewById(R.id.fl_countdown);
        countDownContainer.setOnClickListener(v -> {
            //停止 动画
            countDownView.clearAnimation();
            countDownView.cancelAnimation();
            goNext();
        });

        showStartImage();
    }
}
