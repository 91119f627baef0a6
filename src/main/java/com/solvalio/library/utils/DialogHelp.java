package com.solvalio.library.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.solvalio.library.widget.CustomDialog;

/**
 * 常用对话框
 */
public class DialogHelp {
    private static final String OK = "确定";
    private static final String CANCEL = "取消";

    /**
     * 只有“确定”一个按钮，不能返回键取消
     */
    public static void showSingleDialog(Context context, String message, DialogInterface.OnClickListener okListener) {
        new CustomDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(OK, okListener)
                .setCancelable(false)
                .create().show();
    }

    /**
     * “确定”“取消”两个按钮
     */
    public static void showDialog(Context context, String message, DialogInterface.OnClickListener okListener,
                                  DialogInterface.OnClickListener cancelListener) {
        new CustomDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(CANCEL, cancelListener)
                .setPositiveButton(OK, okListener)
                .create().show();
    }

    /**
     * 两个按钮，文字自定：第一个在左，第二个在右
     */
    public static void showDialog(Context context, String message, String firstText,
                                  DialogInterface.OnClickListener firstListener, String secondText,
                                  DialogInterface.OnClickListener secondListener) {
        showDialog(context, null, message, firstText, firstListener, secondText, secondListener);
    }

    /**
     * 带标题，两个按钮，文字自定：第一个在左，第二个在右
     */
    public static void showDialog(Context context, String title, CharSequence message, String firstText,
                                  DialogInterface.OnClickListener firstListener, String secondText,
                                  DialogInterface.OnClickListener secondListener) {
        new CustomDialog.Builder(context, title)
                .setMessage(message)
                .setNegativeButton(firstText, firstListener)
                .setPositiveButton(secondText, secondListener)
                .create().show();
    }

    /**
     * 列表选择
     */
    public static void showArrayDialog(Context context, String[] items, CustomDialog.OnListItemClickListener listener) {
        new CustomDialog.Builder(context)
                .setItems(items, listener)
                .create().show();
    }

    /**
     * 内容为自定义 View；okTextId 为 -1 时按钮显示“确定”
     */
    public static void showViewDialog(Context context, View view, int titleId, int okTextId,
                                      DialogInterface.OnClickListener okListener) {
        new CustomDialog.Builder(context)
                .setTitle(titleId)
                .setContentView(view)
                .setNegativeButton(CANCEL, null)
                .setPositiveButton(okTextId == -1 ? OK : context.getString(okTextId), okListener)
                .create().show();
    }
}
