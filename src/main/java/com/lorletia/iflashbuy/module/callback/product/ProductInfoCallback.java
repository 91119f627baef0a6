/*
 * Callback that delivers a loaded ProductNewItem, with a separate method for error messages.
 */
package com.lorletia.iflashbuy.module.callback.product;

import com.lorletia.iflashbuy.entity.product.ProductNewItem;

public interface ProductInfoCallback {
    void onProductInfoLoaded(ProductNewItem productNewItem);

    void onError(String msg);
}
