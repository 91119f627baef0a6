package com.lorletia.iflashbuy.utils;

import android.util.Log;

/**
 * 日志输出；没有标签的调用使用默认标签 MSF
 */
public class MSFLogUtil {

    private static final String DEFAULT_TAG = "MSF";

    public static void log(String msg) {
        log(DEFAULT_TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        debug(DEFAULT_TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logError(String msg) {
        logError(DEFAULT_TAG, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logDefaultError(String msg) {
        logError(DEFAULT_TAG, msg);
    }

    public static void logDefaultInfo(String msg) {
        log(DEFAULT_TAG, msg);
    }
}
