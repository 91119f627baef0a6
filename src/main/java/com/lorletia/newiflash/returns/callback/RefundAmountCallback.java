/*
 * Delivers refund amount data for an order number, or a failure signal with no message.
 */
package com.lorletia.newiflash.returns.callback;

import com.lorletia.newiflash.returns.entity.OrderRefundAmount;

public interface RefundAmountCallback {
    void onAmountLoaded(String orderNum, OrderRefundAmount amount);
    void onAmountError();
}
