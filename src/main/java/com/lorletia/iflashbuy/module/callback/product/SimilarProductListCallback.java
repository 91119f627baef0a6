/*
 * Callback that delivers a list of ProductRecommend items together with a product id, or an error
 * message.
 */
package com.lorletia.iflashbuy.module.callback.product;

import com.lorletia.iflashbuy.entity.product.ProductRecommend;

import java.util.List;

public interface SimilarProductListCallback {
    void onSimilarProductsLoaded(String productId, List<ProductRecommend> products);

    void onSimilarError(String msg);
}
