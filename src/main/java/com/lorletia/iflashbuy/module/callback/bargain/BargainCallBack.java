/*
 * Callback that delivers a list of BargainListItemInfo items on success, or an error message
 * string when the request fails.
 */
package com.lorletia.iflashbuy.module.callback.bargain;

import com.lorletia.iflashbuy.entity.bargain.BargainListItemInfo;

import java.util.List;

public interface BargainCallBack {
    void onSuccess(List<BargainListItemInfo> items);
    void onError(String errorMsg);

}
