/*
 * Callback that is told of a saved SaveToPayInfo, or is given an error message.
 */
package com.lorletia.iflashbuy.module.callback.pay;

import com.lorletia.iflashbuy.entity.order.SaveToPayInfo;

public interface SaveToPayInfoCallback {
    void onPayInfoSaved(SaveToPayInfo saveToPayInfo);

    void onError(String msg);
}
