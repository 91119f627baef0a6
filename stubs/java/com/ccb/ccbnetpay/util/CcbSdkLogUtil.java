/*
 * Stand-in for the CCB net-pay SDK's log helper, written for this project from its caller
 * (PayModule): writes the message to the Android log.
 */
package com.ccb.ccbnetpay.util;

import android.util.Log;

public class CcbSdkLogUtil {

    private static final String TAG = "CCB_SDK_LOG";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
