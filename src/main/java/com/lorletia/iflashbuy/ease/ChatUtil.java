/*
 * Wraps the Hyphenate chat manager reached through EMClient in static helpers that read
 * conversations and messages, mark a message read, count unread messages and URL-encode text as
 * UTF-8. getRecentConversations collects non-empty conversations and orders them with the private
 * sortConversationsByTime comparator. No state is kept between calls, and every helper queries the
 * SDK afresh.
 */
package com.lorletia.iflashbuy.ease;

import android.util.Pair;

import com.lorletia.iflashbuy.chat.entity.ChatMessage;
import com.google.gson.Gson;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ChatUtil {

    /**
     * Returns an empty list when no conversation exists for username; otherwise it pages stored
     * messages through loadMoreMsgFromDB with msgId and mMsgShowCount.
     */
    public static List<EMMessage> loadMoreMessages(String username, String msgId, int mMsgShowCount) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username);
        if (conversation == null) {
            return new ArrayList<>();
        }
        return conversation.loadMoreMsgFromDB(msgId, mMsgShowCount);
    }

    /**
     * 获得所有有消息的会话，并排序
     */
    public static List<EMConversation> getRecentConversations() {
        Map<String, EMConversation> conversationMap = EMClient.getInstance().chatManager().getAllConversations();

        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Holds the map's monitor only while iterating; the sort keys are captured inside, and
        // sorting happens after the lock is released.
        synchronized (conversationMap) {
            for (EMConversation conversation : conversationMap.values()) {// 过滤掉messages size为0的conversation
                if (conversation.getAllMessages().size() != 0)
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
            }
        }
        // A sorting failure is only logged, and the list is then returned in map iteration order
        // rather than by time.
        try {
            sortConversationsByTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * 根据环信username,拿到整个会话消息
     *
     * @param username 环信id
     */
    public static List<EMMessage> getConversationMessages(String username) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username);
        List<EMMessage> messages = new ArrayList<>();
        // With no conversation the fresh empty list is returned; otherwise the conversation's own
        // message list is returned as is.
        if (null != conversation) {
            messages = conversation.getAllMessages();
        }
        return messages;
    }

    /**
     * 设置指定消息为已读
     *
     * @param messageId 消息ID
     */
    public static void markMessageRead(String messageId) {
        EMChatManager emChatManager = EMClient.getInstance().chatManager();
        EMMessage message = emChatManager.getMessage(messageId);
        if (message == null)
            return;
        EMMessageBody messageBody = message.getBody();
        // Only text bodies are handled: the body is parsed as ChatMessage JSON, its msgContent is
        // set to "1", and it is re-serialized, added as the body and saved with updateMessage.
        // Other body types and unknown IDs are left untouched.
        if (messageBody instanceof EMTextMessageBody) {
            EMTextMessageBody body = (EMTextMessageBody) messageBody;
            ChatMessage chatMessage = new Gson().fromJson(body.getMessage(), ChatMessage.class);
            chatMessage.setMsgContent("1");
            String json = new Gson().toJson(chatMessage);
            message.addBody(new EMTextMessageBody(json));
            emChatManager.updateMessage(message);
        }

    }

    /**
     * 获取所有未读消息数量
     */
    public static int getUnreadCount() {
        return EMClient.getInstance().chatManager().getUnreadMessageCount();
    }

    /**
     * 根据会话的最后一条消息时间倒序排序
     */
    private static void sortConversationsByTime(List<Pair<Long, EMConversation>> list) {
        Collections.sort(list, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(Pair<Long, EMConversation> con1,
                               Pair<Long, EMConversation> con2) {

                // equals is needed because the keys are boxed Longs and == would compare
                // references. Later times sort first, so keys 100, 300, 200 come out as 300, 200,
                // 100.
                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    /**
     * Decodes as UTF-8, so "a+b" gives "a b". If the charset is rejected, the input comes back
     * unchanged.
     */
    public static String decodeUrl(String encoded) {
        try {
            return URLDecoder.decode(encoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return encoded;
        }
    }

    /**
     * Encodes as UTF-8, so "a b" gives "a+b". If the charset is rejected, the input comes back
     * unchanged.
     */
    public static String encodeUrl(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return text;
        }
    }
}
