/*
 * Callback whose success gets cart data ids and quantities as strings, while an error gets a
 * message and the ids.
 */
package com.lorletia.iflashbuy.module.callback.shopcart;

public interface SettleToOrderCallback {
    void onSettleSuccess(String shopCartDataIds, String shopCartDataQuantities);

    void onSettleError(String msg, String shopCartDataIds);
}
