/*
 * Callback that delivers one BargainListItemEntity object, not a list of items, on success, or an
 * error message string on failure.
 */
package com.lorletia.iflashbuy.module.callback.bargain;

import com.lorletia.iflashbuy.entity.bargain.BargainListItemEntity;

public interface BargainListCallBack {
    void onSuccess(BargainListItemEntity listEntity);
    void onError(String errorMsg);

}
