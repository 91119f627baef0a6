/*
 * Reports a send error with a code and a message, or success with the msgId and the from and to
 * IDs.
 */
package com.lorletia.iflashbuy.ease.callback;

public interface SendChatMsgCallback {


    void onSendError(int code, String msg);

    void onSendSuccess(String msgId, String from, String to);

}
