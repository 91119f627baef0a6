/*
 * Signals logout success or failure, with no further detail.
 */
package com.lorletia.iflashbuy.ease.callback;

public interface EaseLogoutCallback {

    void onLogoutSuccess();

    void onLogoutFailure();

}
