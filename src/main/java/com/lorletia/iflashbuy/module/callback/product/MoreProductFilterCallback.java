/*
 * Callback that pairs a filter-change notice carrying key, page, filter and sort with a result
 * method that takes the same four values plus the goods list.
 */
package com.lorletia.iflashbuy.module.callback.product;

import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.entity.product.ProductFilter;

import java.util.List;

public interface MoreProductFilterCallback {
    void onMoreFilteredProducts(String key, int page, ProductFilter filter, int sort,
                                List<HomeSingleGood> list);

    void onMoreFilterChanged(String key, int page, ProductFilter filter, int sort);
}
