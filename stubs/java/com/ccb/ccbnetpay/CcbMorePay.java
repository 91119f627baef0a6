/*
 * Stand-in for the CCB net-pay SDK's instalment pay, written for this project from its caller
 * (PayModule). pay() answers unpaid (onFailed); it never reports success.
 */
package com.ccb.ccbnetpay;

import android.app.Activity;

import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.platform.CcbPayPlatform;

public class CcbMorePay {

    private static final CcbMorePay INSTANCE = new CcbMorePay();

    public static CcbMorePay getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, String params, CcbPayResultListener listener) {
        new CcbPayPlatform.Builder().setActivity(activity).setListener(listener).setParams(params).build().pay();
    }
}
