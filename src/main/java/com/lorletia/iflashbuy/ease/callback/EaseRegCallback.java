/*
 * Signals registration success, or failure with a message.
 */
package com.lorletia.iflashbuy.ease.callback;

public interface EaseRegCallback {

    void onRegisterSuccess();

    void onRegisterFailure(String msg);

}
