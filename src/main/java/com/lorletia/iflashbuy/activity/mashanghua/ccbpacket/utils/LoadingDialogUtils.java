package com.lorletia.iflashbuy.activity.mashanghua.ccbpacket.utils;

import android.app.Activity;
import android.content.Context;

import com.lorletia.iflashbuy.widget.dialog.UserProgressDialog;

/**
 * 建行请求期间的加载框（同一时间只有一个）
 */
public class LoadingDialogUtils {

    private static LoadingDialogUtils instance;
    private UserProgressDialog dialog;

    public static synchronized LoadingDialogUtils getInstance() {
        if (instance == null) {
            instance = new LoadingDialogUtils();
        }
        return instance;
    }

    /**
     * 显示加载框，已显示的先关掉
     */
    public void showDialog(Context context) {
        dismiss();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new UserProgressDialog(context);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
