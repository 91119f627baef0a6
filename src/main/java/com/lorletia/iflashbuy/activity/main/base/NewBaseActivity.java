/*
 * Hosts fragments in a container and shows one at a time, tracking the visible one in
 * currentFragment and calling its onPageHide and onPageShow hooks when switching. It also ignores
 * a second start of the same target within one second and owns a shared progress dialog. It is
 * registered with NotificationCenter from onResume until onStop.
 */
package com.lorletia.iflashbuy.activity.main.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.utils.StatusBarTransparentUtil;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.dialog.UserProgressDialog;

/**
 * Base activity class.
 */
public class NewBaseActivity extends FragmentActivity {

    /**
     * Minimum gap, in milliseconds, between two starts of the same target.
     */
    private static final int CLICK_INTERVAL = 1000;
    /**
     * Only switchFragment updates this. showFragment, addFragment and hideFragment leave it
     * unchanged.
     */
    protected NewBaseFragment currentFragment;
    // 上一次启动的时间
    private long lastStartTime = 0;
    // 前一次点击Item
    private String lastClassName = "";
    /**
     * Stays null in a debuggable build, because onCreate ends the process first. showProgress
     * checks for null.
     */
    protected UserProgressDialog progressDialog;

    /**
     * 切换Fragment
     *
     * @param targetFragment 目标Fragment
     * @param layout         布局
     * @param tag            标签
     */
    protected void switchFragment(NewBaseFragment targetFragment, int layout, String tag) {
        // Switching to the current fragment does nothing. commit only schedules the transaction,
        // so onPageHide and onPageShow run before it is applied.
        if (currentFragment != targetFragment) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (currentFragment != null) {
                transaction.hide(currentFragment);
                currentFragment.onPageHide();
            }
            if (!targetFragment.isAdded()) {
                // A new fragment is added with the tag. One that is already added is only shown,
                // so it keeps its existing instance.
                transaction.add(layout, targetFragment, tag).commit();
            } else {
                transaction.show(targetFragment).commit();
            }

            currentFragment = targetFragment;
            targetFragment.onPageShow();
        }
    }

    public void showFragment(NewBaseFragment targetFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.show(targetFragment).commit();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The translucent flag is set before super.onCreate, and only on KitKat or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//系统版本不低于4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        StatusBarTransparentUtil.transparentStatusBar(this);
        // In a debuggable build the activity prints Debug, finishes and kills its own process.
        // Only otherwise is the progress dialog created.
        boolean debuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        if (debuggable) {
            System.out.println("Debug");
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            progressDialog = new UserProgressDialog(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is paired: added on resume and removed on stop.
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        NotificationCenter.INSTANCE.removeObserver(this);
        // Shows a toast when stopping leaves none of the app's screens in the foreground.
        if (!CommonUtils.isAppInForeground(this)) { //程序进入后台
            ToastUtils.showToast(this, "应用程序进入后台");
        }
    }

    /**
     * 隐藏 ProgressBar
     */
    public void dismissProgress() {
        // Dismisses only a dialog that is showing, and only while the activity is not destroyed.
        if (!isDestroyed() && (progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 拦截过度点击
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        long currentTime = System.currentTimeMillis();
        // The duplicate check uses the component class name, or the action if there is no
        // component. An intent with neither always starts.
        String className = "";
        if (intent.getComponent() != null) {
            className = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            className = intent.getAction();
        }
        if (TextUtils.isEmpty(className)) {
            super.startActivityForResult(intent, requestCode, options);
            return;
        }
        // For example, two starts of the same class 400 ms apart: the second returns without
        // starting. After 1000 ms, or for a different class, the start goes through.
        if (lastClassName.equals(className) && currentTime - lastStartTime < CLICK_INTERVAL) {
            return;
        }
        lastStartTime = System.currentTimeMillis();
        lastClassName = className;
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * 展示 ProgressBar
     */
    public void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * 添加Fragment
     *
     * @param fragment  目标Fragment
     * @param contentId id
     */
    public void addFragment(NewBaseFragment fragment, int contentId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (!fragment.isAdded()) {
            transaction.add(contentId, fragment).commit();
        } else {
            transaction.show(fragment).commit();
        }
    }

    /**
     * 隐藏 Fragment
     *
     * @param fragment 目标Fragment
     */
    public void hideFragment(NewBaseFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.hide(fragment).commit();
    }

    public void setViewMinHeight(Activity activity, int viewId) {
        //沉浸式状态栏适配
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        View view = activity.findViewById(viewId);
        view.setMinimumHeight(statusBarHeight);
    }
}
