/*
 * Generic callback: a success value of type T chosen by the implementer, or the Throwable raised
 * on failure.
 */
package com.lorletia.iflashbuy.module.callback.member;

public interface IMemberCallback<T> {
    void onSuccess(T data);
    void onError(Throwable value);
}
