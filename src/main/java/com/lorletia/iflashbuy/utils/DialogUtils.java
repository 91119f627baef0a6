package com.lorletia.iflashbuy.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 简单提示对话框
 */
public class DialogUtils {

    /**
     * 标题和内容都取自字符串资源，只有一个“确定”按钮
     */
    public static void showMessageDialog(Context context, int titleRes, int messageRes) {
        new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
