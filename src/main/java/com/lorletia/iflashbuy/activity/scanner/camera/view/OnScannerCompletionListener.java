package com.lorletia.iflashbuy.activity.scanner.camera.view;

/**
 * 扫码完成的回调，result 为解码结果
 */
public interface OnScannerCompletionListener {
    void onScanCompleted(String result);
}
