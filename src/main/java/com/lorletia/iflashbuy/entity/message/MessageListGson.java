/*
 * Adds a MessageListData payload to BaseEntity, so a caller reaches the entries as
 * getData().getData().
 */
package com.lorletia.iflashbuy.entity.message;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class MessageListGson extends BaseEntity {
    private MessageListData data;

    public MessageListData getData() {
        return data;
    }

    public void setData(MessageListData data) {
        this.data = data;
    }
}
