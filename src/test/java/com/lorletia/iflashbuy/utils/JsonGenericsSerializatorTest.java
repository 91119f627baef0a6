package com.lorletia.iflashbuy.utils;

import com.google.gson.JsonSyntaxException;
import com.lorletia.iflashbuy.entity.message.MessageInfo;
import com.lorletia.iflashbuy.entity.message.MessageListGson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 消息列表接口的返回解析成实体：文字字段（含数字时间）按文字读，缺少的字段为 null，坏 JSON 报错
 */
public class JsonGenericsSerializatorTest {

    private final JsonGenericsSerializator serializator = new JsonGenericsSerializator();

    @Test
    public void parsesResponseIntoEntity() {
        String response = "{\"code\":\"0\",\"message\":\"成功\",\"data\":{\"totalRecord\":2,\"data\":["
                + "{\"id\":11,\"title\":\"订单已发货\",\"content\":\"您的订单已发货\",\"createTime\":1700000000000,\"read\":false,\"type\":\"1\"},"
                + "{\"id\":12,\"title\":null,\"read\":true}]}}";

        MessageListGson gson = serializator.transform(response, MessageListGson.class);

        assertEquals("0", gson.getCode());
        assertEquals(2, gson.getData().getTotalRecord());
        MessageInfo first = gson.getData().getData().get(0);
        assertEquals(11, first.getId());
        assertEquals("订单已发货", first.getTitle().toString());
        assertEquals("1700000000000", first.getCreateTime().toString());
        assertEquals("1", first.getType());
        MessageInfo second = gson.getData().getData().get(1);
        assertNull(second.getTitle());
        assertNull(second.getContent());
        assertTrue(second.isRead());
    }

    @Test(expected = JsonSyntaxException.class)
    public void malformedResponseThrows() {
        serializator.transform("{\"code\":\"0\",\"data\":[", MessageListGson.class);
    }
}
