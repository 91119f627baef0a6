/*
 * Callback that delivers a SettleInfo with its key, or an error message with a business id.
 */
package com.lorletia.iflashbuy.module.callback.shopcart;

import com.lorletia.iflashbuy.entity.settle.SettleInfo;

public interface ShopcartSettleCallback {
    void onSettleLoaded(String key, SettleInfo settleInfo);

    void onSettleError(String msg, String businessId);
}
