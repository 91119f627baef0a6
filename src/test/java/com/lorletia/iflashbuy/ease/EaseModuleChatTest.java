package com.lorletia.iflashbuy.ease;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lorletia.iflashbuy.chat.entity.ChatMessage;
import com.lorletia.iflashbuy.ease.callback.EaseLoginCallback;
import com.lorletia.iflashbuy.ease.callback.SendChatMsgCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 环信聊天(应用启动时 SGApplication 初始化 EaseModule): 一个账号发出的消息在接收账号登录后到达
 * EaseModule 的消息回调, 未读数随之变化、标为已读后归零, 会话列表以发送方为会话对方; 密码不对登录失败
 */
@RunWith(RobolectricTestRunner.class)
public class EaseModuleChatTest {

    private final List<String> loginResults = new ArrayList<>();

    private void login(String jid, String password) {
        EaseModule.INS.login(jid, password, new EaseLoginCallback() {
            @Override
            public void onLoginSuccess() {
                loginResults.add("ok");
            }

            @Override
            public void onLoginFailure() {
                loginResults.add("fail");
            }
        });
    }

    @After
    public void tearDown() {
        EaseModule.INS.logoutSync();
    }

    @Test
    public void messageSentToAnAccountReachesItsListenerWhenItSignsIn() {
        List<EMMessage> received = new ArrayList<>();
        EaseModule.INS.addReceivedCallback("test", received::addAll);
        List<String> sent = new ArrayList<>();

        login("ease_buyer", "pw-buyer");
        EaseModule.INS.sendTextMessage("ease_store", "ease_buyer", "{\"msgContent\":\"你好\"}", "t1", 1,
                System.currentTimeMillis(), new SendChatMsgCallback() {
                    @Override
                    public void onSendError(int code, String msg) {
                        sent.add("error");
                    }

                    @Override
                    public void onSendSuccess(String msgId, String from, String to) {
                        sent.add("sent");
                    }
                });
        assertEquals("[sent]", sent.toString());
        assertTrue(received.isEmpty());

        EaseModule.INS.logoutSync();
        EaseModule.INS.setChatLogin("ease_store", "pw-store");
        login("ease_store", "pw-store");
        assertEquals("[ok, ok]", loginResults.toString());
        assertEquals(1, received.size());
        assertEquals("ease_buyer", received.get(0).getFrom());
        assertEquals("{\"msgContent\":\"你好\"}", ((EMTextMessageBody) received.get(0).getBody()).getMessage());
        assertEquals(1, EaseModule.INS.getUnreadCount("ease_buyer"));

        EaseModule.INS.setReadStatus("ease_buyer");
        assertEquals(0, EaseModule.INS.getUnreadCount("ease_buyer"));
        assertEquals(1, EaseModule.INS.getMessageCount("ease_buyer"));
        // 会话列表里的会话对方是发消息的账号
        List<ChatMessage> conversations = EaseModule.INS.loadLastConversationList();
        assertEquals(1, conversations.size());
        assertEquals("ease_buyer", conversations.get(0).getChatJid());
    }

    @Test
    public void wrongPasswordIsRefused() {
        login("ease_carol", "secret");
        EaseModule.INS.logoutSync();
        login("ease_carol", "guess");
        assertEquals("[ok, fail]", loginResults.toString());
        assertFalse(EaseModule.INS.isChatLogin());
    }
}
