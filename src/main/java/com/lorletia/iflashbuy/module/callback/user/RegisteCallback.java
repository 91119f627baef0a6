/*
 * Success passes a UserInfo; failure passes a message string.
 */
package com.lorletia.iflashbuy.module.callback.user;

import com.lorletia.iflashbuy.entity.UserInfo;

public interface RegisteCallback {
    void onSuccess(UserInfo result);

    void onFailure(String result);
}
