package com.lorletia.iflashbuy.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.iflashbuy.LocalShop;
import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.mashanghua.message.MessageSubActivity;
import com.lorletia.iflashbuy.chat.activity.ChatSingleActivity;
import com.lorletia.iflashbuy.chat.activity.MessageCenterListActivity;
import com.lorletia.iflashbuy.ease.EaseModule;
import com.lorletia.iflashbuy.ease.callback.PostMsgCallback;
import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.module.mashanghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 消息中心: 活动消息和通知消息两行有名称, 各显示它打开的那个列表的最新一条(通知行是服务器的通知,
 * 点开是通知列表); 聊过一次之后会话列表里有这个客服, 点开是与他的聊天
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest extends OnLocalShop {

    @Test
    public void rowsAreLabeledAndOpenTheirListsAndTheChatIsListed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserInfo user = LocalShop.logIn(context);
        EaseModule.INS.setChatLogin(user.getChatAccount(), user.getChatPwd());
        // 聊天页发出一条消息后存到服务器的那一步
        String chatRow = "数码客服|" + new SimpleDateFormat("HH:mm").format(new Date()) + "|耳机有现货吗|";
        AtomicBoolean saved = new AtomicBoolean();
        EaseModule.INS.postSaveMsgReq(user.getChatAccount(), "kf9002", "耳机有现货吗", 1, System.currentTimeMillis(),
                new PostMsgCallback() {
                    public void onPostSuccess() { saved.set(true); }
                    public void onPostFailure() { }
                });
        Screens.waitFor(saved::get);

        MessageCenterListActivity activity = Robolectric.buildActivity(MessageCenterListActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        Screens.waitFor(() -> Screens.rows(screen).toString().contains("数码客服"));
        String header = Screens.texts(activity.findViewById(R.id.rl_activity)) + Screens.texts(activity.findViewById(R.id.rl_notice));
        assertTrue(header, header.startsWith("活动消息|") && header.contains("|通知消息|2026-12-01 10:00:00|欢迎使用码上花|"));
        List<String> rows = Screens.rows(screen);
        int row = rows.indexOf(chatRow);
        assertTrue(rows.toString(), row >= 0);
        assertTrue(activity.findViewById(R.id.txt_null).getVisibility() == View.GONE);

        // 通知行打开通知列表
        activity.findViewById(R.id.rl_notice).performClick();
        Intent notices = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageSubActivity.TYPE_NOTICE, notices.getIntExtra(MessageSubActivity.EXTRA_MSG_TYPE, -1));
        MessageSubActivity sub = Robolectric.buildActivity(MessageSubActivity.class, notices).setup().get();
        Screens.waitFor(() -> Screens.rows(sub.getWindow().getDecorView()).toString().contains("欢迎使用码上花"));
        assertEquals("通知消息", ((TextView) sub.findViewById(R.id.txt_title)).getText().toString());

        // 会话行取到聊天 token 后打开与这个客服的聊天
        ListView list = activity.findViewById(R.id.lvw_messages);
        list.performItemClick(null, row + list.getHeaderViewsCount(), row);
        Intent[] chat = new Intent[1];
        Screens.waitFor(() -> (chat[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ChatSingleActivity.class.getName(), chat[0].getComponent().getClassName());
        assertEquals("kf9002", chat[0].getStringExtra("toJid"));
    }
}
