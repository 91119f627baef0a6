/*
 * Listener that receives a loaded cart list with its count, or an error message when loading
 * fails.
 */
package com.lorletia.iflashbuy.activity.shopcart.callback;

import com.lorletia.iflashbuy.entity.shopcart.ShoppingCarItem;

import java.util.List;

public interface ShopCarListCallback {
    void onListLoaded(List<ShoppingCarItem> carItems, int carCount);
    void onLoadFailed(String errMsg);
}
