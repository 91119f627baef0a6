/*
 * Callback pair a confirmation dialog uses to report whether the user accepted or cancelled.
 */
package com.lorletia.iflashbuy.activity.mine.dialog;

/**
 * 确认对话框点击事件
 */
public interface ConfirmListener {
    /**
     * 确定
     */
    void onConfirm();

    void onCancel();
}
