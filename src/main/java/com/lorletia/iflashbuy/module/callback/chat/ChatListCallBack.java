/*
 * Callback that receives the whole MSFHttpResult wrapper around a list of MessageBean, not just
 * the list, so the implementer reads the list out of it. Failures arrive as a Throwable.
 */
package com.lorletia.iflashbuy.module.callback.chat;

import com.lorletia.iflashbuy.entity.chat.MessageBean;
import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;

import java.util.List;

/**
 * 聊天消息列表返回结果
 */
public interface ChatListCallBack {

    void onSuccess(MSFHttpResult<List<MessageBean>> result);
    void onError(Throwable value);
}
