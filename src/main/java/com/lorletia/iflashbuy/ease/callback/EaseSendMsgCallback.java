/*
 * Signals a sent message, or a failure with a code and a message.
 */
package com.lorletia.iflashbuy.ease.callback;

public interface EaseSendMsgCallback {

    void onSendSuccess();

    void onSendFailure(int code, String msg);

}
