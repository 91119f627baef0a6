/*
 * Delivers a token together with its entId, or a failure message.
 */
package com.lorletia.iflashbuy.ease.callback;

public interface GetChatTokenCallback {

    void onTokenLoaded(String token, String entId);

    void onTokenFailure(String msg);
}
