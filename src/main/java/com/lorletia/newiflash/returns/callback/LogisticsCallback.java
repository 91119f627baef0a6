/*
 * Delivers logistics info for a refund number, signals a load failure, or reports a saved-number
 * message.
 */
package com.lorletia.newiflash.returns.callback;

import com.lorletia.newiflash.returns.entity.LogisticsInfo;

public interface LogisticsCallback {
    void onLogisticsLoaded(String refundNum, LogisticsInfo info);
    void onLogisticsError();
    void onNumberSaved(String refundNum, String message);
}
