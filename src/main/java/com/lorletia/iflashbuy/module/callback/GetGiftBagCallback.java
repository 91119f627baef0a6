/*
 * Callback that receives the GetGiftBagBean result on success, or an error message string on
 * failure.
 */
package com.lorletia.iflashbuy.module.callback;

import com.lorletia.iflashbuy.entity.dialog.GetGiftBagBean;

public interface GetGiftBagCallback {

    void onSuccess(GetGiftBagBean giftBean);
    void onError(String msg);
}
