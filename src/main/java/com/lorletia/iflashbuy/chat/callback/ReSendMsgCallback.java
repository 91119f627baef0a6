/*
 * Single-method callback through which a ChatMessage is handed to whoever implements onReSendMsg.
 */
package com.lorletia.iflashbuy.chat.callback;

import com.lorletia.iflashbuy.chat.entity.ChatMessage;

public interface ReSendMsgCallback {
    void onReSendMsg(ChatMessage message);
}
