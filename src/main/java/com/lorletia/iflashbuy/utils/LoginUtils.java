/*
 * Static helpers for login-related navigation: resetLogin opens the login screen and
 * relocateBrowser opens the item browser for an ent_id, both by delegating to IntentUtils.
 */
package com.lorletia.iflashbuy.utils;

import android.app.Activity;

import com.lorletia.iflashbuy.entity.common.BaseOpr;

public class LoginUtils {

    /**
     * 跳转登录界面
     */
    public static void resetLogin(Activity mActivity) {
        IntentUtils.openLoginActivity(mActivity);
    }

    /**
     * 跳转浏览器页面
     */
    public static void relocateBrowser(Activity mActivity, String ent_id) {
        IntentUtils.openItemBrowser(mActivity, ent_id);
    }

    /**
     * 不做任何处理
     */
    public static void checkOpr(Activity mActivity, BaseOpr baseOpr, boolean isNeedLogin) {
    }
}
