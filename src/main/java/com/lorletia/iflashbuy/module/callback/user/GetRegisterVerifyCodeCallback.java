/*
 * Success passes the phone number with its ImgCodeData; failure carries no details.
 */
package com.lorletia.iflashbuy.module.callback.user;

import com.lorletia.iflashbuy.entity.ImgCodeInfo;

public interface GetRegisterVerifyCodeCallback {
    void onSuccess(String telphone, ImgCodeInfo.ImgCodeData codeData);
    void onFailure();
}
