/*
 * Response wrapper whose data carries one Bargain; loadBargainOrderDetail passes it on when
 * isSuccess holds.
 */
package com.lorletia.iflashbuy.activity.kill.entity;

import com.lorletia.iflashbuy.entity.BaseEntity;

//砍价商品详情
public class BargainOrderDetailResult extends BaseEntity {
    private Bargain data;

    public Bargain getData() {
        return data;
    }

    public void setData(Bargain data) {
        this.data = data;
    }

}
