/*
 * Reports an updated refund with its refund number and amount, or error text.
 */
package com.lorletia.newiflash.returns.callback;

public interface UpdateRefundCallback {
    void onRefundUpdated(String refundNum, String amount);
    void onUpdateError(String s);
}
