/*
 * Callback run when a coupon request succeeds; it carries no data.
 */
package com.lorletia.iflashbuy.activity.custom.listener;

/**
 * 领取优惠券成功回调接口
 *
 */

public interface GetCouponSucListener {
    void onCouponGetSuccess();
}
