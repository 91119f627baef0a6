/*
 * Delivers the sent ChatMessage on success, or signals failure.
 */
package com.lorletia.iflashbuy.ease.callback;

import com.lorletia.iflashbuy.chat.entity.ChatMessage;

public interface SendMsgCallback {

    void onSendSuccess(ChatMessage message);

    void onSendFailure();
}
