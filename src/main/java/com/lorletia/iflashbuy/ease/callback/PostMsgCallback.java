/*
 * Signals whether posting a message succeeded, with no further detail.
 */
package com.lorletia.iflashbuy.ease.callback;

/**
 * 上传到我们服务器。保存历史上送
 */
public interface PostMsgCallback {
    void onPostSuccess();

    void onPostFailure();

}
