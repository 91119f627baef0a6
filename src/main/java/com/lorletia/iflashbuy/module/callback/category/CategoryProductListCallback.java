/*
 * Callback that hands over the products of a category as a list of HomeSingleGood on success, or a
 * message string on failure.
 */
package com.lorletia.iflashbuy.module.callback.category;

import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;

import java.util.List;

public interface CategoryProductListCallback {
    void onSuccess(List<HomeSingleGood> itemData);
    void onError(String msg);
}
