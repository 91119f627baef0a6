/*
 * Static logging helpers under the fixed tag CCB_SDK_LOG. info, debug, log and error each have a
 * one-argument overload that passes a null tag to its two-argument form.
 */
package com.garvenia.ccbsharedpursesdk.util;

import android.text.TextUtils;

/**
 * Description: sdk日志
 *
 */
public class CcbSdkLogUtil {
    /**
     * 是否开启日志功能
     */
    public static final boolean DEBUG_ENABLED = false;

    private static final String TAG = "CCB_SDK_LOG";
    private static final int MAX_LOG_LENGTH = 3000;

    public static void info(String string) {
        info(null, string);
    }

    public static void debug(String string) {
        debug(null, string);
    }

    /**
     * A non-empty tag such as "Pay" gives "CCB_SDK_LOG: Pay " with a trailing space; a null or
     * empty tag, as the one-argument overloads pass, gives just "CCB_SDK_LOG".
     */
    private static String formatTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            return TAG + ": " + tag + " ";
        }
        return TAG;
    }

    public static void log(String string) {
        log(null, string);
    }

    public static void error(String string) {
        error(null, string);
    }

    public static void flush() {
    }

    public static void info(String tag, String string) {
    }

    public static void debug(String tag, String string) {
    }

    public static void log(String tag, String string) {
    }

    public static void error(String tag, String string) {
    }

    public static void verbose(String string) {
    }

    public static void wtf(String string) {
    }
}
