/*
 * Both methods receive the coupon status along with the outcome, so one implementer can tell which
 * status a CouponData or an error belongs to.
 */
package com.lorletia.iflashbuy.module.callback.coupon;

import com.lorletia.iflashbuy.entity.coupon.CouponData;

public interface CouponListCallback {

    void onSuccess(int couponStatus,CouponData couponList);
    void onError(int couponStatus,String msg);
}
