/*
 * Listener for cart deletion: a single result string, or the list of deleted cart ids.
 */
package com.lorletia.iflashbuy.activity.shopcart.callback;

import java.util.List;

public interface ShopCarDeleteCallback {
    void onDeleted(String result);
    void onBatchDeleted(List<String> deleteCartIds);
}
