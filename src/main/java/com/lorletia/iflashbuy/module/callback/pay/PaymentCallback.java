/*
 * Callback that delivers a loaded BusDataInfo, with a separate method for error messages.
 */
package com.lorletia.iflashbuy.module.callback.pay;

import com.lorletia.iflashbuy.entity.order.BusDataInfo;

public interface PaymentCallback {
    void onPaymentInfoLoaded(BusDataInfo busDataInfo);

    void onError(String msg);
}
