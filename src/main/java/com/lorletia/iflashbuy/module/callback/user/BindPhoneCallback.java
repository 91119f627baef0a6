/*
 * Reports a phone-binding attempt: a UserInfo on success, or one of two separate string-carrying
 * failure outcomes.
 */
package com.lorletia.iflashbuy.module.callback.user;

import com.lorletia.iflashbuy.entity.UserInfo;

public interface BindPhoneCallback {
    void onSuccess(UserInfo result);
    //商户已绑定手机
    void onFailure(String result);

    //商户没绑定情况绑定失败
    void onException(String result);
}
