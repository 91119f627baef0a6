/*
 * Callback that delivers HomePageData on success, while onError passes no reason or exception.
 */
package com.lorletia.iflashbuy.module.callback.newhome;

import com.lorletia.newiflash.home.entity.HomePageData;

public interface HomePageCallback {
    void onSuccess(HomePageData data);
    void onError();
}
