package com.lorletia.iflashbuy.activity.product.callback;

import com.lorletia.iflashbuy.entity.product.ProductRecommend;

/**
 * 个性化推荐列表，点击事件回调
 */
public interface RecommendClickListener {
    /**
     * 当商品被点击时，回调
     *
     * @param productRecommend 被点击的商品
     */
    void onRecommendClick(ProductRecommend productRecommend);
}
