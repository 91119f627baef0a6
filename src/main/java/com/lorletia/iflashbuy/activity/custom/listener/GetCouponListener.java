/*
 * Asks for a coupon by id and reports success through the given listener.
 */
package com.lorletia.iflashbuy.activity.custom.listener;

/**
 * 获取优惠券接口
 *
 */

public interface GetCouponListener {
    void requestCoupon(String couponId, GetCouponSucListener listener);

}
