/*
 * Callback that receives the PromptInfoBusData nested in PaymentPromptInfo rather than the whole
 * object, plus error messages.
 */
package com.lorletia.iflashbuy.module.callback.pay;

import com.lorletia.iflashbuy.entity.order.PaymentPromptInfo;

public interface PaymentPromptCallback {
    void onPromptLoaded(PaymentPromptInfo.PromptInfoBusData busData);

    void onError(String msg);
}
