package com.lorletia.iflashbuy.module.callback.user;

/**
 * Success carries no data; only the failure path, onFailure3, reports a message.
 */
public interface GetForgetPswVerifyCodeCallback {
    void onSuccess();
    void onFailure3(String result);
}
