package com.lorletia.iflashbuy.module.callback.user;

import com.lorletia.iflashbuy.entity.UserInfo;

/**
 * Success passes the user info; the failure method is named onFailure4.
 */
public interface LoginCallback {
    void onSuccess(UserInfo result);

    void onFailure4(String result);
}
