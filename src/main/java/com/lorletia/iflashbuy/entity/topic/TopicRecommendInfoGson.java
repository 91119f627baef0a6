/*
 * Wraps a single TopicThirdObj as its data, unlike TopicInfoGson, whose data is a TopicSecondObj.
 */
package com.lorletia.iflashbuy.entity.topic;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class TopicRecommendInfoGson extends BaseEntity {

    private TopicThirdObj data;

    public TopicThirdObj getData() {
        return data;
    }

    public void setData( TopicThirdObj data ) {
        this.data = data;
    }
}
