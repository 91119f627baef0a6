/*
 * Callback that receives a BargainHelpEntity result on success, or an error message string on
 * failure.
 */
package com.lorletia.iflashbuy.module.callback.bargain;

import com.lorletia.iflashbuy.entity.bargain.BargainHelpEntity;

public interface BargainHelpCallBack {
    void onSuccess(BargainHelpEntity helpEntity);
    void onError(String errorMsg);

}
