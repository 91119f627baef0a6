package com.lorletia.iflashbuy.module.callback.user;

import com.lorletia.iflashbuy.entity.UserInfo;

/**
 * Success passes the user info; failure passes a message.
 */
public interface LoginCallback {
    void onSuccess(UserInfo result);

    void onLoginError(String result);
}
