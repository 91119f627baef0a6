/*
 * Delivers history as a raw result string plus a parsed ChatMessage list, or signals failure.
 */
package com.lorletia.iflashbuy.ease.callback;

import com.lorletia.iflashbuy.chat.entity.ChatMessage;

import java.util.List;

public interface GetHistoryCallback {

    void onHistoryLoaded(String result, List<ChatMessage> messageList);

    void onHistoryFailure();

}
