/*
 * Wraps a TopicProductList as its data on BaseEntity; getData returns null until setData is
 * called.
 */
package com.lorletia.iflashbuy.entity.topic;

import com.lorletia.iflashbuy.entity.BaseEntity;

import java.io.Serializable;

public class TopicProductListGson extends BaseEntity implements Serializable {

    private TopicProductList data;

    public TopicProductList getData() {
        return data;
    }

    public void setData( TopicProductList data ) {
        this.data = data;
    }
}
