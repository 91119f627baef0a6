package com.lorletia.iflashbuy.entity.chat;

import android.app.Application;
import android.content.ContentValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 聊天消息本地库 (LitePal), 按 ChatActivity 的查询方式: 保存、按会话查找、标记已读、取最新一条、重发、删除
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatMessageBeanStoreTest {

    @Before
    public void setUp() {
        LitePal.initialize(RuntimeEnvironment.getApplication());
    }

    private static ChatMessageBean message(String key, String dataId, String content, long time) {
        ChatMessageBean bean = new ChatMessageBean();
        bean.setKey(key);
        bean.setDataId(dataId);
        bean.setMessageContent(content);
        bean.setNewsTime(new Date(time));
        bean.setPatriarchId("p1");
        bean.setCurrentId("u1");
        bean.setStoreId("0");
        bean.setType("text");
        bean.setShowTime(true);
        return bean;
    }

    @Test
    public void savesFindsMarksReadAndDeletesConversationRows() {
        ChatMessageBean first = message("k1", "d1", "你好", 1000L);
        ChatMessageBean second = message("k2", "d2", "在吗", 2000L);
        assertTrue(first.save());
        assertTrue(second.save());
        ChatMessageBean otherShop = message("k3", "d3", "别的店", 3000L);
        otherShop.setStoreId("7");
        otherShop.setPatriarchId("p2");
        otherShop.save();

        List<ChatMessageBean> rows = LitePal.where("patriarchId = ? and currentId = ?", "p1", "u1")
                .find(ChatMessageBean.class);
        assertEquals(2, rows.size());
        assertEquals("你好", rows.get(0).getMessageContent());
        assertEquals(new Date(1000L), rows.get(0).getNewsTime());
        assertTrue(rows.get(0).isShowTime());

        ContentValues values = new ContentValues();
        values.put("readState", 1);
        DataSupport.updateAll(ChatMessageBean.class, values, " patriarchId = ? and currentId = ? ", "p1", "u1");
        assertEquals(0, LitePal.where(" patriarchId = ? and currentId = ? and readState = ?", "p1", "u1", "0")
                .find(ChatMessageBean.class).size());
        assertEquals(0, LitePal.where("storeId = ? and readState = ?", "7", "1").find(ChatMessageBean.class).size());

        assertEquals("k2", LitePal.where(" patriarchId = ? and storeId = ? ", "p1", "0")
                .findLast(ChatMessageBean.class).getKey());

        // 重发: 标记为未保存后再存, 得到新的一行
        first.assignBaseObjId(0);
        first.setKey("k4");
        first.save();
        assertEquals("k4", LitePal.where(" patriarchId = ? and storeId = ? ", "p1", "0")
                .findLast(ChatMessageBean.class).getKey());

        DataSupport.deleteAll(ChatMessageBean.class, "dataId = ?", "d1");
        rows = LitePal.where("patriarchId = ? and currentId = ?", "p1", "u1").find(ChatMessageBean.class);
        assertEquals(1, rows.size());
        assertEquals("k2", rows.get(0).getKey());
    }
}
