/*
 * Callback that delivers one CollectionMid result on success, or an error message string on
 * failure.
 */
package com.lorletia.iflashbuy.module.callback.collection;

import com.lorletia.iflashbuy.entity.collection.CollectionMid;

public interface CollectionCallback {
    void onSuccess(CollectionMid collectionMidEntity);
    void onError(String msg);
}
