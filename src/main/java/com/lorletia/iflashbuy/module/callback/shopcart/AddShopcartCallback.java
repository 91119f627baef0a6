/*
 * Add-to-cart callback: success gets a product name and count, and an error gets a message, count
 * and remark.
 */
package com.lorletia.iflashbuy.module.callback.shopcart;

public interface AddShopcartCallback {
    void onAddSuccess(String productName, int count);

    void onAddError(String msg, int count, String remark);
}
