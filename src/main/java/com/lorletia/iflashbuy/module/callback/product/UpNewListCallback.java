/*
 * Callback with one method for a loaded goods list and a parameterless one for an empty result.
 */
package com.lorletia.iflashbuy.module.callback.product;

import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;

import java.util.List;

public interface UpNewListCallback {

    void onUpNewListLoaded(List<HomeSingleGood> list);

    void onUpNewListEmpty();
}
