/*
 * Delivers a list of recent ChatMessage objects, or signals failure without detail.
 */
package com.lorletia.iflashbuy.ease.callback;

import com.lorletia.iflashbuy.chat.entity.ChatMessage;

import java.util.List;

public interface RecentChatCallback {

    void onRecentChatLoaded(List<ChatMessage> messages);

    void onRecentChatFailure();
    
}
