/*
 * Listener for batch favourites: a finish signal and the list of added ids.
 */
package com.lorletia.iflashbuy.activity.shopcart.callback;

import java.util.List;

public interface AddFavBatchCallback {
    void onFinished();

    void onFavoritesAdded(List<String> ids);
}
