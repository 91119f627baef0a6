/*
 * Response wrapper for the order list; loadMyBargainOrders reads getData().getData() as the
 * Bargain list, so both levels must be non-null.
 */
package com.lorletia.iflashbuy.activity.kill.entity;

import com.lorletia.iflashbuy.entity.BaseEntity;

//我的砍价
public class MyBargainOrderResult extends BaseEntity {
    private MyBargainOrderData data;

    public MyBargainOrderData getData() {
        return data;
    }

    public void setData(MyBargainOrderData data) {
        this.data = data;
    }

}
