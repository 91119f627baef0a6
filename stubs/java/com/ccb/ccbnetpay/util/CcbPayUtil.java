/*
 * Stand-in for the CCB net-pay SDK's pay helper, written for this project from its caller
 * (wxapi.WXPayEntryActivity). The stand-in platforms start no WeChat payment, so a WeChat result
 * handed to it confirms nothing: it only closes the WeChat callback screen.
 */
package com.ccb.ccbnetpay.util;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class CcbPayUtil {

    private static final CcbPayUtil INSTANCE = new CcbPayUtil();

    public static CcbPayUtil getInstance() {
        return INSTANCE;
    }

    public void onWXPayResult(Activity activity, BaseResp resp) {
        activity.finish();
    }
}
