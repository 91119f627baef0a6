/*
 * Callback with no error method, keyed by category id, page and size. The filter method also
 * carries filter and sort, and the products method adds a topic and the goods list.
 */
package com.lorletia.iflashbuy.module.callback.product;

import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.entity.product.ProductFilter;

import java.util.List;

public interface SubjectSpecialtyCallback {
    void onSubjectFiltered(String categoryId, int page, int size, ProductFilter filter, int sort);

    void onSubjectProductsLoaded(String categoryId, int page, int size, ProductFilter filter, int sort,
                                 String topic, List<HomeSingleGood> goods);
}
