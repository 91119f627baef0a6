/*
 * onSuccess is a generic method, so each call chooses its own T, and an implementer cannot fix one
 * type.
 */
package com.lorletia.iflashbuy.module.callback.chat;

/**
 * 开始聊天返回结果
 */
public interface ChatCallBack {

    <T> void onSuccess(T data);
    void onError(Throwable value);
}
