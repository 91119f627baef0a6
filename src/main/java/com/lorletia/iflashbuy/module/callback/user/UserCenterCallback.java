package com.lorletia.iflashbuy.module.callback.user;

import com.lorletia.iflashbuy.entity.UserCenterInfo;

/**
 * Success passes the user center info; the failure method is named onFailure2.
 */
public interface UserCenterCallback {
    void onSuccess(UserCenterInfo result);
    void onFailure2(String result);
}
