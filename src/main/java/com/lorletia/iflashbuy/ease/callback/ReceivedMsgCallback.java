/*
 * Receives a batch of incoming EMMessage objects in a single call.
 */
package com.lorletia.iflashbuy.ease.callback;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface ReceivedMsgCallback {
    void onMessagesReceived(List<EMMessage> messageList);
}
