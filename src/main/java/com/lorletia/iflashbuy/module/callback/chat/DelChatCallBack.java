/*
 * Callback for deleting a message: the affected MessageBean on success, or the raised Throwable on
 * failure.
 */
package com.lorletia.iflashbuy.module.callback.chat;

import com.lorletia.iflashbuy.entity.chat.MessageBean;

/**
 * 删除聊天消息
 */
public interface DelChatCallBack {
    void onSuccess(MessageBean message);
    void onError(Throwable value);

}
