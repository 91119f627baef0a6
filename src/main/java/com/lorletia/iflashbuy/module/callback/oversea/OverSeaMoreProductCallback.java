/*
 * Callback with one method for a loaded OverSeaMoreProduct and another for an error message.
 */
package com.lorletia.iflashbuy.module.callback.oversea;

import com.lorletia.iflashbuy.entity.oversea.OverSeaMoreProduct;

public interface OverSeaMoreProductCallback {
    void onMoreProductLoaded(OverSeaMoreProduct moreProduct);

    void onError(String msg);
}
