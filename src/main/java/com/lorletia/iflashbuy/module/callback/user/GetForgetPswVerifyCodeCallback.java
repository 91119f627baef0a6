package com.lorletia.iflashbuy.module.callback.user;

/**
 * Success carries no data; only the failure path reports a message.
 */
public interface GetForgetPswVerifyCodeCallback {
    void onSuccess();
    void onVerifyCodeError(String result);
}
