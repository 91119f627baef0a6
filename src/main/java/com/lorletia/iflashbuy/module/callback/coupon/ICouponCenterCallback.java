/*
 * Callback that delivers the CouponCenterInfo result on success, or the raised Throwable on
 * failure.
 */
package com.lorletia.iflashbuy.module.callback.coupon;

import com.lorletia.iflashbuy.entity.coupon.CouponCenterInfo;

public interface ICouponCenterCallback {

    void onSuccess(CouponCenterInfo couponCenterInfo);
    void onError(Throwable value);
}
