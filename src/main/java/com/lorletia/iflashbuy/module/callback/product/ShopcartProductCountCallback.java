/*
 * Callback that reports a cart product count as an int, or an error message.
 */
package com.lorletia.iflashbuy.module.callback.product;

public interface ShopcartProductCountCallback {
    void onCountLoaded(int count);

    void onCountError(String msg);
}
