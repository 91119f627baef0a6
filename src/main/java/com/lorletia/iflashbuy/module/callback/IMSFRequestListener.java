/*
 * Generic result listener: the implementer picks T for the success value, and failures arrive as a
 * Throwable.
 */
package com.lorletia.iflashbuy.module.callback;

public interface IMSFRequestListener<T> {
    void onSuccess(T result);
    void onError(Throwable errorMsg);
}
