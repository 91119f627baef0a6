/*
 * Stand-in for the CCB bank SDK's log helper, written for this project from its caller
 * (SJSW01Response): writes the message to the Android log.
 */
package com.ccb.sdk.util;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
