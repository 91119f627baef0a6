/*
 * Callback that delivers a loaded ShopInfo, or an error message.
 */
package com.lorletia.iflashbuy.module.callback.shop;

import com.lorletia.iflashbuy.entity.shop.ShopInfo;

public interface ShopInfoCallback {
    void onShopInfoLoaded(ShopInfo shopInfo);

    void onError(String msg);
}
