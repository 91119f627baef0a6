/*
 * Callback for an area detail list. The success and error methods both receive the key, page,
 * sort, filter and choice radio, and success also gets a title and the goods.
 */
package com.lorletia.iflashbuy.module.callback.product;

import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.entity.product.ProductFilter;

import java.util.List;

public interface UserAreaDetailCallback {
    void onAreaDetailLoaded(String key, int page, int sort, ProductFilter filter, int choiceRadio, String title,
                            List<HomeSingleGood> goods);

    void onAreaDetailError(String key, int page, int sort, ProductFilter filter, int choiceRadio);
}
