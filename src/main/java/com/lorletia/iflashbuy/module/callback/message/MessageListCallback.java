/*
 * Callback that delivers a list of MessageInfo entries on success, or an error message string on
 * failure.
 */
package com.lorletia.iflashbuy.module.callback.message;

import com.lorletia.iflashbuy.entity.message.MessageInfo;

import java.util.List;

/**
 * 消息列表
 */
public interface MessageListCallback {
    void onSuccess(List<MessageInfo> messageList);
    void onError(String msg);
}
