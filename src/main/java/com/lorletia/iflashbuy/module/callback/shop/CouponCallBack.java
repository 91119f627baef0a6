/*
 * Callback that reports a boolean result flag and a message through a single method.
 */
package com.lorletia.iflashbuy.module.callback.shop;

public interface CouponCallBack {
    void onCouponResult(boolean isOk, String msg);
}
