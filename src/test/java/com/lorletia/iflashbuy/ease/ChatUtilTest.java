package com.lorletia.iflashbuy.ease;

import android.app.Application;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 环信会话: 发给某账号的消息在它登录后到达消息监听, 会话按最后消息时间排序, 未读数与标记已读
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatUtilTest {

    private final List<String> results = new ArrayList<>();
    private final List<EMMessage> received = new ArrayList<>();

    private EMCallBack record(final String name) {
        return new EMCallBack() {
            @Override
            public void onSuccess() {
                results.add(name + " ok");
            }

            @Override
            public void onError(int code, String error) {
                results.add(name + " error");
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        };
    }

    /** 与 EaseModule.sendTextMessage 相同的发送方式 */
    private void send(String to, String json) {
        EMMessage message = EMMessage.createTxtSendMessage(json, to);
        message.setMessageStatusCallback(record("send"));
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    @After
    public void tearDown() {
        EMClient.getInstance().logout(true);
    }

    @Test
    public void messagesReachTheReceiverAndItsConversationsAreListedNewestFirst() throws Exception {
        EMClient.getInstance().init(RuntimeEnvironment.getApplication(), new EMOptions());
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                received.addAll(messages);
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
            }

            @Override
            public void onMessageDelivered(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRecalled(List<EMMessage> messages) {
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }
        });

        EMClient.getInstance().login("shop1", "pw1", record("login"));
        send("buyer", "{\"msgContent\":\"到货了\"}");
        EMClient.getInstance().logout(true);
        EMClient.getInstance().login("shop2", "pw2", record("login"));
        Thread.sleep(5);
        send("buyer", "{\"msgContent\":\"在吗\"}");
        EMClient.getInstance().logout(true);
        assertTrue(received.isEmpty());

        EMClient.getInstance().login("buyer", "pw3", record("login"));
        assertEquals("[login ok, send ok, login ok, send ok, login ok]", results.toString());
        assertEquals(2, received.size());
        assertEquals("shop1", received.get(0).getFrom());

        List<EMConversation> conversations = ChatUtil.getRecentConversations();
        assertEquals(2, conversations.size());
        assertEquals("shop2", conversations.get(0).getLastMessage().getFrom());
        assertEquals(2, ChatUtil.getUnreadCount());

        String msgId = ChatUtil.getConversationMessages("shop1").get(0).getMsgId();
        ChatUtil.markMessageRead(msgId);
        String body = ((EMTextMessageBody) ChatUtil.getConversationMessages("shop1").get(0).getBody()).getMessage();
        assertTrue(body, body.contains("\"msgContent\":\"1\""));
    }

    @Test
    public void signInNeedsTheAccountsPasswordAndSendingNeedsASignIn() {
        EMClient.getInstance().login("user9", "right", record("login"));
        EMClient.getInstance().logout(true);
        EMClient.getInstance().login("user9", "wrong", record("login"));
        send("user8", "{}");
        assertEquals("[login ok, login error, send error]", results.toString());
    }
}
