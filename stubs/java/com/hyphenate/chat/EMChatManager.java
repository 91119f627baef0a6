// Replacement written for this project from its callers: the Easemob IM SDK's chat manager, run in
// this process. Each account's conversations are kept in memory. A sent message is stored in the
// sender's conversation and a received copy in the receiver's; the receiver's EMMessageListeners
// get it at once when the receiver is the signed-in account, else when it next signs in.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    /** account -> (other account -> conversation) */
    private final Map<String, Map<String, EMConversation>> conversationsByAccount = new HashMap<>();
    /** account -> messages received while it was not signed in */
    private final Map<String, List<EMMessage>> undelivered = new HashMap<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    /**
     * Conversations are kept in memory, so they are always loaded.
     */
    public void loadAllConversations() {
    }

    private synchronized Map<String, EMConversation> conversationsOf(String account) {
        Map<String, EMConversation> map = conversationsByAccount.get(account);
        if (map == null) {
            map = Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
            conversationsByAccount.put(account, map);
        }
        return map;
    }

    private EMConversation conversationOf(String account, String other) {
        Map<String, EMConversation> map = conversationsOf(account);
        synchronized (map) {
            EMConversation conversation = map.get(other);
            if (conversation == null) {
                conversation = new EMConversation();
                map.put(other, conversation);
            }
            return conversation;
        }
    }

    /**
     * The signed-in account's conversations keyed by the other account; empty when signed out.
     */
    public Map<String, EMConversation> getAllConversations() {
        String user = client.getCurrentUser();
        if (user == null) {
            return Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
        }
        return conversationsOf(user);
    }

    /**
     * Null when the signed-in account has no conversation with username.
     */
    public EMConversation getConversation(String username) {
        return username == null ? null : getAllConversations().get(username);
    }

    public EMMessage getMessage(String messageId) {
        Map<String, EMConversation> map = getAllConversations();
        synchronized (map) {
            for (EMConversation conversation : map.values()) {
                EMMessage message = conversation.getMessage(messageId);
                if (message != null) {
                    return message;
                }
            }
        }
        return null;
    }

    /**
     * Stores the changed message in place of the one with its id.
     */
    public boolean updateMessage(EMMessage message) {
        Map<String, EMConversation> map = getAllConversations();
        synchronized (map) {
            for (EMConversation conversation : map.values()) {
                if (conversation.replaceMessage(message)) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getUnreadMessageCount() {
        int count = 0;
        Map<String, EMConversation> map = getAllConversations();
        synchronized (map) {
            for (EMConversation conversation : map.values()) {
                count += conversation.getUnreadMsgCount();
            }
        }
        return count;
    }

    /**
     * Removes the conversation from the signed-in account's list, with its messages.
     */
    public boolean deleteConversation(String username, boolean deleteMessages) {
        return getAllConversations().remove(username) != null;
    }

    /**
     * Sends from the signed-in account and reports the result to the message's status callback.
     */
    public void sendMessage(EMMessage message) {
        EMCallBack callback = message.getMessageStatusCallback();
        String user = client.getCurrentUser();
        if (user == null) {
            if (callback != null) callback.onError(EMError.USER_NOT_LOGIN, "not logged in");
            return;
        }
        String to = message.getTo();
        if (to == null || to.trim().isEmpty()) {
            if (callback != null) callback.onError(EMError.INVALID_USER_NAME, "no receiver");
            return;
        }
        if (message.getFrom() == null) {
            message.setFrom(user);
        }
        conversationOf(user, to).appendMessage(message);

        EMMessage received = message.receivedCopy();
        conversationOf(to, message.getFrom()).appendMessage(received);
        if (callback != null) callback.onSuccess();

        if (to.equals(client.getCurrentUser())) {
            dispatch(Collections.singletonList(received));
        } else {
            synchronized (this) {
                List<EMMessage> queue = undelivered.get(to);
                if (queue == null) {
                    queue = new ArrayList<>();
                    undelivered.put(to, queue);
                }
                queue.add(received);
            }
        }
    }

    /**
     * Hands the messages that arrived while account was signed out to the listeners.
     */
    void deliverUndelivered(String account) {
        List<EMMessage> queue;
        synchronized (this) {
            queue = undelivered.remove(account);
        }
        if (queue != null && !queue.isEmpty()) {
            dispatch(queue);
        }
    }

    private void dispatch(List<EMMessage> messages) {
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageReceived(new ArrayList<>(messages));
        }
    }
}
