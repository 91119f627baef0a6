/*
 * Callback that delivers a list of ShopProductList entries, with a separate method for error
 * messages.
 */
package com.lorletia.iflashbuy.module.callback.shop;

import com.lorletia.iflashbuy.entity.shop.ShopProductList;

import java.util.List;

public interface ShopProductListCallback {
    void onError(String msg);

    void onShopProductsLoaded(List<ShopProductList> productList);
}
