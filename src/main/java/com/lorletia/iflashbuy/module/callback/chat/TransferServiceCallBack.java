/*
 * Callback for a transfer request: a TransferInfo result on success, or the raised Throwable on
 * failure.
 */
package com.lorletia.iflashbuy.module.callback.chat;

import com.lorletia.iflashbuy.entity.chat.TransferInfo;

/**
 * 转接客服
 */
public interface TransferServiceCallBack {
    void onSuccess(TransferInfo transferInfo);
    void onError(Throwable value);

}
