/*
 * Stand-in for the CCB net-pay SDK's result listener, written for this project from its callers
 * (PayModule, PaymentActivity, ABrowserActivity). The stand-in platforms only ever call onFailed.
 */
package com.ccb.ccbnetpay.message;

import java.util.Map;

public interface CcbPayResultListener {

    void onSuccess(Map<String, String> result);

    void onFailed(String msg);
}
