/*
 * Callback that reports a cart number as an int, or an error message.
 */
package com.lorletia.iflashbuy.module.callback.oversea;

public interface ShopCartNumberCallback {
    void onNumberLoaded(int number);

    void onError(String msg);
}
