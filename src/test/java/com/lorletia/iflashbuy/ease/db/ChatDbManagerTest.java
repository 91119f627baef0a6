package com.lorletia.iflashbuy.ease.db;

import android.app.Application;

import com.lorletia.iflashbuy.ease.entity.ChatDbMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * 聊天记录本地库: 保存、按时间倒序读取、同一 msgId 覆盖、删除
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatDbManagerTest {

    @Test
    public void savesReadsBackNewestFirstAndDeletes() {
        ChatDbManager manager = new ChatDbManager(RuntimeEnvironment.getApplication());
        manager.saveMessage(new ChatDbMsg("m1", "alice", "bob", "你好", 1, 1000L));
        manager.saveMessage(new ChatDbMsg("m2", "bob", "alice", "在吗", 1, 2000L));
        manager.saveMessage(new ChatDbMsg("m1", "alice", "bob", "你好呀", 1, 1500L));

        List<ChatDbMsg> list = manager.loadAllMessages();
        assertEquals(2, list.size());
        assertEquals("m2", list.get(0).getMsgId());
        assertEquals("bob", list.get(0).getSendId());
        assertEquals("你好呀", list.get(1).getContent());
        assertEquals("alice", list.get(1).getSendId());

        manager.deleteMessage("m2");
        assertEquals(1, manager.loadAllMessages().size());
    }
}
