/*
 * Stand-in for the CCB net-pay SDK's WeChat bridge, written for this project from its callers. It
 * keeps the WeChat app id it is given; no payment is made through it here.
 */
package com.ccb.ccbnetpay.platform;

import android.content.Context;

public class CCBWXPayAPI {

    private static final CCBWXPayAPI INSTANCE = new CCBWXPayAPI();

    private String appId;

    public static CCBWXPayAPI getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        this.appId = appId;
    }
}
