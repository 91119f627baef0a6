package com.lorletia.iflashbuy.module.callback.user;

import com.lorletia.iflashbuy.entity.UserCenterInfo;

/**
 * Success passes the user center info; failure passes a message.
 */
public interface UserCenterCallback {
    void onSuccess(UserCenterInfo result);
    void onUserCenterError(String result);
}
