/*
 * Extends BaseEntity with an OrderDetail payload directly, skipping the OrderDetailInfo wrapper
 * and its shareUrl and tag.
 */
package com.lorletia.iflashbuy.entity.order;

import com.lorletia.iflashbuy.entity.BaseEntity;

/**
 * 订单详情
 */
public class OrderDetailInfoGson extends BaseEntity {
    /**
     * OrderDetail is an inner class of OrderDetailInfo, so filling this field by hand needs an
     * OrderDetailInfo to create it from.
     */
    private OrderDetailInfo.OrderDetail data;

    public OrderDetailInfo.OrderDetail getData() {
        return data;
    }

    public void setData(OrderDetailInfo.OrderDetail data) {
        this.data = data;
    }
}
