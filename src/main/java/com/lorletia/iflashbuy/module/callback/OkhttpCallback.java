/*
 * Generic callback that delivers a typed value of T on success, or a plain message string on
 * failure.
 */
package com.lorletia.iflashbuy.module.callback;

public interface OkhttpCallback<T> {
    void onSuccess(T data);
    void onError(String msg);
}
