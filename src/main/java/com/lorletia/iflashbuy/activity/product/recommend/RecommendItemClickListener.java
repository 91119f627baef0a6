/*
 * Callback a recommendation page uses to report which product was tapped.
 */
package com.lorletia.iflashbuy.activity.product.recommend;

import com.lorletia.iflashbuy.entity.product.ProductRecommend;

public interface RecommendItemClickListener {
    void onItemClick(ProductRecommend recommend);
}
