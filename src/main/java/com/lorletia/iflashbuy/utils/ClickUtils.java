/*
 * Limits clicks with one shared static timestamp: a call is allowed only two seconds or more after
 * the previous call.
 */
package com.lorletia.iflashbuy.utils;

public class ClickUtils {

    private static final int clickIntervalMillis = 2 * 1000;
    private static long lastClickTime;

    public static boolean isClickAllowed() {
        long time = System.currentTimeMillis();
        boolean allowed = time - lastClickTime >= clickIntervalMillis;
        // The timestamp is updated even on a rejection, so taps less than two seconds apart keep
        // being blocked.
        lastClickTime = time;
        return allowed;
    }
}
