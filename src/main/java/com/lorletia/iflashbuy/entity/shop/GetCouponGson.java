/*
 * Wraps a single CouponInfo under data alongside BaseEntity's members; serializing it needs any
 * non-null CouponInfo to be Serializable.
 */
package com.lorletia.iflashbuy.entity.shop;

import com.lorletia.iflashbuy.entity.BaseEntity;
import com.lorletia.iflashbuy.entity.coupon.CouponInfo;

import java.io.Serializable;

/**
 * (领取优惠lq)实体类
 *
 */

public class GetCouponGson extends BaseEntity implements Serializable {

    private CouponInfo data;

    public CouponInfo getData() {
        return data;
    }

    public void setData(CouponInfo data) {
        this.data = data;
    }
}
