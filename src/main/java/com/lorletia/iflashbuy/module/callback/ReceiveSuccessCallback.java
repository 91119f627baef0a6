/*
 * Callback that receives the ReceiveSuccessBean result on success, or an error message string on
 * failure.
 */
package com.lorletia.iflashbuy.module.callback;

import com.lorletia.iflashbuy.entity.dialog.ReceiveSuccessBean;

public interface ReceiveSuccessCallback {

    void onSuccess(ReceiveSuccessBean receiveBean);
    void onError(String msg);
}
