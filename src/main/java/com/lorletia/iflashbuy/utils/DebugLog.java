/*
 * Sends messages to android.util.Log only after setEnabled(true); it is off by default. The plain
 * error, info, warning and debug methods also need the matching FileLog level check to pass. The
 * info and debug methods prepend operationPrefix to the message. Each method returns Log's result,
 * or 0 when it logs nothing.
 */
package com.lorletia.iflashbuy.utils;

import android.util.Log;

/**
 * Prints log only if enabled.
 */
public final class DebugLog {

    /**
     * Process-wide switch shared by every method.
     */
    private static boolean enabled = false;

    /**
     * Package-private; prepended only by logInfo and logDebug.
     */
    static final String operationPrefix = "operationaldata:";

    private DebugLog() {
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static int logError(String tag, String msg) {
        // The FileLog check runs first, so it is called even while logging is disabled.
        return (FileLog.isErrorEnabled(tag, msg) && enabled) ? Log.e(tag, msg) : 0;
    }

    public static int logInfo(String tag, String msg) {
        return (FileLog.isInfoEnabled(tag, msg) && enabled) ? Log.i(tag, operationPrefix + msg) : 0;
    }

    public static int logVerbose(String tag, String msg) {
        return enabled ? Log.v(tag, msg) : 0;
    }

    public static int logWarning(String tag, String msg) {
        return (FileLog.isWarningEnabled(tag, msg) && enabled) ? Log.w(tag, msg) : 0;
    }

    public static int logDebug(String tag, String msg) {
        // Debug output uses FileLog's verbose check.
        return (FileLog.isVerboseEnabled(tag, msg) && enabled) ? Log.d(tag, operationPrefix + msg) : 0;
    }


    /**
     * The throwable variants skip FileLog checks and the prefix.
     */
    public static int logErrorWithThrowable(String tag, String msg, Throwable tr) {
        return enabled ? Log.e(tag, msg, tr) : 0;
    }

    public static int logInfoWithThrowable(String tag, String msg, Throwable tr) {
        return enabled ? Log.i(tag, msg, tr) : 0;
    }

    public static int logVerboseWithThrowable(String tag, String msg, Throwable tr) {
        return enabled ? Log.v(tag, msg, tr) : 0;
    }

    public static int logWarningWithThrowable(String tag, String msg, Throwable tr) {
        return enabled ? Log.w(tag, msg, tr) : 0;
    }

    public static int logDebugWithThrowable(String tag, String msg, Throwable tr) {
        return enabled ? Log.d(tag, msg, tr) : 0;
    }

    /**
     * Logs only the throwable, with no message.
     */
    public static int logWarningThrowable(String tag, Throwable tr) {
        return enabled ? Log.w(tag, tr) : 0;
    }

}
