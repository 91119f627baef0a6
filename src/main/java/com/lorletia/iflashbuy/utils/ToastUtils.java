package com.lorletia.iflashbuy.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorletia.module.mashanghua.R;

/**
 * Toast 提示工具：同一时间只显示一个，新的提示替换旧的
 */
public class ToastUtils {

    private static Toast toast;

    public static void showToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public static void show(Context context, String msg) {
        showToast(context, msg);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastById(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showShort(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showMessage(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showText(Context context, String msg) {
        showToast(context, msg);
    }

    /**
     * 请求失败提示
     */
    public static void showErrorToast(Context context) {
        showToast(context, R.string.msg_request_error);
    }

    /**
     * 网络异常提示
     */
    public static void showNetErrorToast(Context context) {
        showToast(context, R.string.msg_network_error);
    }
}
