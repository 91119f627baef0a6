/*
 * Receives a request's raw JSON string on success, or the throwable on failure.
 */
package com.lorletia.iflashbuy.module;

public interface StringCallBack {
    void onSuccess(String orgJson);
    void onError(Throwable ex);
}
