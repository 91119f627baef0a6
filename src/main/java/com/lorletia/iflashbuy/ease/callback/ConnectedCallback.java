/*
 * Receives connection events: kicked or error with a message, connected, or disconnected.
 */
package com.lorletia.iflashbuy.ease.callback;

public interface ConnectedCallback {

    void onKicked(String msg);

    void onConnected();

    void onError(String msg);

    void onDisconnected();

}
