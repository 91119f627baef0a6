package com.lorletia.iflashbuy.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lorletia.iflashbuy.LocalShop;
import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.chat.activity.ChatHomeActivity;
import com.lorletia.iflashbuy.chat.activity.ChatLoginActivity;
import com.lorletia.iflashbuy.chat.activity.ChatSingleActivity;
import com.lorletia.iflashbuy.chat.entity.ChatMessage;
import com.lorletia.iflashbuy.ease.EaseModule;
import com.lorletia.iflashbuy.ease.callback.RecentChatCallback;
import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.module.mashanghua.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 环信聊天: 从订单联系店铺客服发两条消息后, 聊天列表(ChatHomeActivity)的一行显示客服名和
 * 可读的时间, 点这一行经 ChatLoginActivity 打开与这个客服的聊天, 两条消息按发送的先后列出
 */
@RunWith(RobolectricTestRunner.class)
public class EaseChatListTest extends OnLocalShop {

    @After
    public void logOutOfChat() {
        // 同设置页的退出登录: 清掉聊天已登录的标记, 下一个测试的聊天页才会重新登录
        EaseModule.INS.setChatLogin(false);
        EaseModule.INS.logoutSync();
    }

    /** 启动 from 记下的下一个页面 */
    private static <T extends Activity> T follow(Activity from, Class<T> type) throws InterruptedException {
        AtomicReference<Intent> next = new AtomicReference<>();
        Screens.waitFor(() -> {
            next.set(shadowOf(from).getNextStartedActivity());
            return next.get() != null;
        });
        assertEquals(type.getName(), next.get().getComponent().getClassName());
        return Robolectric.buildActivity(type, next.get()).setup().get();
    }

    /** 服务器的最近联系人里有没有 peer, 最后一条是 text */
    private static boolean serverListsChatWith(String account, String peer, String text) {
        AtomicBoolean listed = new AtomicBoolean();
        CountDownLatch answered = new CountDownLatch(1);
        EaseModule.INS.getRecentChatList(account, new RecentChatCallback() {
            public void onRecentChatLoaded(List<ChatMessage> chats) {
                for (ChatMessage m : chats) {
                    listed.compareAndSet(false, peer.equals(m.getChatJid()) && text.equals(m.getMsgContent()));
                }
                answered.countDown();
            }

            public void onRecentChatFailure() {
                answered.countDown();
            }
        });
        try {
            answered.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return listed.get();
    }

    @Test
    public void aRowShowsThePeerAndTimeAndOpensThatChat() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserInfo user = LocalShop.logIn(context);
        // 登录页登录后做的: 记下环信账号
        EaseModule.INS.setChatLogin(user.getChatAccount(), user.getChatPwd());

        // 订单详情的"联系客服": NavigationUtils.openChatLoginForOrder(activity, 店铺, "")
        Intent order = new Intent(context, ChatLoginActivity.class).putExtra("chat_type", "6").putExtra("storeId", "1")
                .putExtra("productId", "").putExtra("orderId", "").putExtra("chat_name", "");
        ChatLoginActivity login = Robolectric.buildActivity(ChatLoginActivity.class, order).setup().get();
        ChatSingleActivity chat = follow(login, ChatSingleActivity.class);
        // 发出后聊天页把消息存到服务器(另起线程), 存好了再发下一条、再看列表
        for (String text : new String[]{"我的订单什么时候发货", "地址写错了能改吗"}) {
            ((EditText) chat.findViewById(R.id.edt_message_content)).setText(text);
            chat.findViewById(R.id.btn_send_msg).performClick();
            Screens.waitFor(() -> serverListsChatWith(user.getChatAccount(), "kf9001", text));
        }

        // 聊天列表: 这一行是客服的名字、今天的发送时间(时:分)和最后一条消息
        String row = "优选客服|" + new SimpleDateFormat("HH:mm").format(new Date()) + "|地址写错了能改吗|";
        ChatHomeActivity home = Robolectric.buildActivity(ChatHomeActivity.class).setup().get();
        Screens.waitFor(() -> Screens.rows(home.getWindow().getDecorView()).contains(row));
        int position = Screens.rows(home.getWindow().getDecorView()).indexOf(row);

        ListView list = (ListView) Screens.list(home.getWindow().getDecorView());
        list.performItemClick(null, position, position);
        ChatLoginActivity again = follow(home, ChatLoginActivity.class);
        ChatSingleActivity reopened = follow(again, ChatSingleActivity.class);
        assertEquals("kf9001", reopened.getIntent().getStringExtra("toJid"));
        assertEquals("优选客服", reopened.getIntent().getStringExtra("chat_name"));
        // 重新打开的聊天按发送的先后列出两条消息
        Screens.waitFor(() -> Screens.rows(reopened.findViewById(R.id.lv_chat)).toString().contains("地址写错了能改吗"));
        String shown = Screens.rows(reopened.findViewById(R.id.lv_chat)).toString();
        assertTrue(shown, shown.matches(".*我的订单什么时候发货.*地址写错了能改吗.*"));
    }

    /** 客服发来服务评价: 选"满意"点提交, 评价收下后这一行再画时只剩感谢语, 不再给出评价框 */
    @Test
    public void aSubmittedEvaluationIsNotOfferedAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserInfo user = LocalShop.logIn(context);
        EaseModule.INS.setChatLogin(user.getChatAccount(), user.getChatPwd());
        // 客服 kf9001 写好的评价邀请(msgType 4)
        EMClient.getInstance().login("kf9001", "kf9001", new EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String error) { }
            public void onProgress(int progress, String status) { }
        });
        EMMessage invite = EMMessage.createTxtSendMessage("{\"hxMsgId\":\"ev1\",\"sendAccounts\":\"kf9001\","
                + "\"receiverAccounts\":\"" + user.getChatAccount() + "\",\"msgType\":4,\"commentState\":\"0\"}", user.getChatAccount());
        EMClient.getInstance().logout(true);

        Intent order = new Intent(context, ChatLoginActivity.class).putExtra("chat_type", "6").putExtra("storeId", "1")
                .putExtra("productId", "").putExtra("orderId", "").putExtra("chat_name", "");
        ChatSingleActivity chat = follow(Robolectric.buildActivity(ChatLoginActivity.class, order).setup().get(), ChatSingleActivity.class);
        EMClient.getInstance().chatManager().sendMessage(invite);
        ListView list = chat.findViewById(R.id.lv_chat);
        Screens.waitFor(() -> {
            Screens.layOut(list);
            return list.findViewById(R.id.tv_sure) != null;
        });
        list.findViewById(R.id.ll_satisfaction).performClick();
        list.findViewById(R.id.tv_sure).performClick();

        String thanks = context.getString(R.string.txt_message_center_thanks_evaluate);
        Screens.waitFor(() -> Screens.rows(list).toString().contains(thanks));
        assertTrue(Screens.rows(list).toString(), !Screens.rows(list).toString().contains("提交"));
    }
}
