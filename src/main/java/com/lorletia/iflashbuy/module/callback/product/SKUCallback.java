/*
 * Callback that passes a product id together with its SkuReqInfo, or an error message.
 */
package com.lorletia.iflashbuy.module.callback.product;

import com.lorletia.iflashbuy.entity.product.sku.SkuReqInfo;

public interface SKUCallback {
    void onSkuSelected(String productId, SkuReqInfo skuReqInfo);

    void onSkuError(String msg);
}
