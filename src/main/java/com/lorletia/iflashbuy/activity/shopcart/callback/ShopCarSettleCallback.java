/*
 * Listener that receives settlement results, either order ids with settle info or an error message
 * on failure.
 */
package com.lorletia.iflashbuy.activity.shopcart.callback;

import com.lorletia.iflashbuy.entity.order.SettleInfo;

import java.util.List;

public interface ShopCarSettleCallback {
    void onSettled(List<String> orderIds, SettleInfo buyInfo);
    void onSettleFailed(String errMsg);
}
