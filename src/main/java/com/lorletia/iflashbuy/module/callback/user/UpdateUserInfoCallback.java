/*
 * Success carries no data; failure passes a message string.
 */
package com.lorletia.iflashbuy.module.callback.user;

public interface UpdateUserInfoCallback {
    void onSuccess();
    void onFailure(String result);
}
