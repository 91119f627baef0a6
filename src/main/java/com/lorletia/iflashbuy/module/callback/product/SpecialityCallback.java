/*
 * Callback with no error method. One method reports a filter change by key, page, filter and sort,
 * and the other adds the loaded goods list to those same values.
 */
package com.lorletia.iflashbuy.module.callback.product;

import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.entity.product.ProductFilter;

import java.util.List;

public interface SpecialityCallback {
    void onSpecialityFiltered(String key, int page, ProductFilter filter, int sort);

    void onSpecialityProductsLoaded(String key, int page, ProductFilter filter, int sort,
                                    List<HomeSingleGood> list);
}
