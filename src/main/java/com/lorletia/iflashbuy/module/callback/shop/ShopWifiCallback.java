/*
 * Callback whose success method receives a ShopWikiInfo, while errors arrive as a message.
 */
package com.lorletia.iflashbuy.module.callback.shop;

import com.lorletia.iflashbuy.entity.shop.ShopWikiInfo;

public interface ShopWifiCallback {
    void onWifiInfoLoaded(ShopWikiInfo shopWikiInfo);

    void onError(String msg);
}
