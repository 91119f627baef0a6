/*
 * Reports a phone and password binding: a UserInfo on success, a message string on failure.
 */
package com.lorletia.iflashbuy.module.callback.user;

import com.lorletia.iflashbuy.entity.UserInfo;

public interface BindPhonePasswordCallback {
    void onSuccess(UserInfo result);

    void onFailure(String result);
}
