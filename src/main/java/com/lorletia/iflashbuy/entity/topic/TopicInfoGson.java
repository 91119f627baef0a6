/*
 * Wraps a TopicSecondObj as its data on BaseEntity, the entry into the nested topic chain down to
 * TopicSubInfo.
 */
package com.lorletia.iflashbuy.entity.topic;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class TopicInfoGson extends BaseEntity {

    private TopicSecondObj data;

    public TopicSecondObj getData() {
        return data;
    }

    public void setData( TopicSecondObj data ) {
        this.data = data;
    }
}
