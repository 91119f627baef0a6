/*
 * Signals login success or failure, with no further detail.
 */
package com.lorletia.iflashbuy.ease.callback;

public interface EaseLoginCallback {

    void onLoginSuccess();

    void onLoginFailure();
}
