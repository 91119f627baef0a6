/*
 * Listener for a cart add: success, or failure with a status code and message.
 */
package com.lorletia.iflashbuy.activity.shopcart.callback;

public interface ShopCarAddCallback {
    void onAdded();

    void onAddFailed(int statusCode, String errorMsg);
}
