/*
 * Callback whose success gets a product id, count and position, while an error gets a cart
 * quantity id.
 */
package com.lorletia.iflashbuy.module.callback.shopcart;

public interface UpdateCartQuantityCallback {
    void onQuantityUpdated(int productId, int count, int position);

    void onQuantityError(int cartQuantityId, String msg);
}
