/*
 * Wraps Android SharedPreferences behind static getters and setters for log entries and app state:
 * current version, cached index data and two boolean flags. init builds a single instance whose
 * constructor fills the static logPrefs and appPrefs fields. Every accessor reads those fields, so
 * init must run before any other call. Writers use commit, so each write is synchronous. The two
 * add methods keep comma-separated lists of distinct flags, and the clear methods reset a list to
 * an empty string.
 */
package com.lorletia.iflashbuy.utils.sharePerfence;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

public class SharePeferenceHelper {

    /**
     * Only used to make init run its setup once; no method returns it.
     */
    private static SharePeferenceHelper instance = null;

    public String logSpfName = "Log_spf";
    public String appSpfName = "app_spf";
    public static SharedPreferences logPrefs;
    public static Context context;
    public static SharedPreferences appPrefs;


    /**
     * Both preference fields are assigned here, from openDefaultPrefs and openLogPrefs; each of
     * those opens the file named by logSpfName with MODE_PRIVATE.
     */
    private SharePeferenceHelper(Context context) {

        logPrefs = openDefaultPrefs(context);
        appPrefs = openLogPrefs(context);
    }

    private SharedPreferences openLogPrefs(Context context) {
        return context.getSharedPreferences(logSpfName,
                Context.MODE_PRIVATE);
    }

    private SharedPreferences openDefaultPrefs(Context context) {
        return context.getSharedPreferences(logSpfName,
                Context.MODE_PRIVATE);
    }


    /**
     * context is replaced on every call, but the preference handles are created only on the first
     * call, so later calls with a different Context still use the first Context's files.
     */
    public static void init(Context context) {
        SharePeferenceHelper.context = context;
        if(instance == null) {
            instance = new SharePeferenceHelper(context);
        }
    }

    public static String getLogException() {
        return logPrefs.getString(ELogCostanst.logException, "");
    }

    public static String getLogHashUploadException() {
        return logPrefs.getString(ELogCostanst.logHashUploadException, "");
    }

    public static String getIndexData() {

        return appPrefs.getString(ALogCostanst.appIndexData, "");
    }

    public static boolean isMalFlag() {
        return appPrefs.getBoolean(ALogCostanst.appMalFlag, false);
    }

    public static boolean isMelFlag() {
        return appPrefs.getBoolean(ALogCostanst.appMelFlag, false);
    }

    /**
     * 设置当前版本
     */
    public static void setCurrentVersion(String value) {

        Editor editor = appPrefs.edit();
        editor.putString(ALogCostanst.appCurrentVersion, value);
        editor.commit();
    }

    /**
     * Appends a flag to the stored comma-separated list unless it already matches the whole value,
     * appears followed by a comma, or appears preceded by a comma. Example: stored "a,b" with new
     * "c" gives "a,b,c"; new "b" returns early because "a,b" contains ",b"; with an empty store
     * the result is just "c".
     */
    public static void addLogException(String newExceptionFlag) {

        String allExceptionFlags = getLogException();
        if (allExceptionFlags.equals(newExceptionFlag) || allExceptionFlags.contains(newExceptionFlag + ",") || allExceptionFlags.contains("," + newExceptionFlag)) return;
        if (!TextUtils.isEmpty(allExceptionFlags)) {
            allExceptionFlags = allExceptionFlags + "," + newExceptionFlag;
        } else {
            allExceptionFlags = newExceptionFlag;
        }
        Editor e = logPrefs.edit();
        e.putString(ELogCostanst.logException, allExceptionFlags);
        e.commit();
    }

    public static void setIndexData(String data) {
        Editor e = appPrefs.edit();
        e.putString(ALogCostanst.appIndexData, data);
        e.commit();
    }

    public static String getCurrentVersion() {
        return appPrefs.getString(ALogCostanst.appCurrentVersion, "");
    }

    /**
     * Writes an empty string rather than removing the key, so getLogException afterwards returns
     * "".
     */
    public static void clearLogException() {
        Editor e = logPrefs.edit();
        e.putString(ELogCostanst.logException, "");
        e.commit();
    }

    /**
     * Same de-duplicating append as addLogException, applied to the hash-upload exception list.
     */
    public static void addLogHashUploadException(String newExceptionFlag) {

        String allExceptionFlags = getLogHashUploadException();
        if (allExceptionFlags.equals(newExceptionFlag) || allExceptionFlags.contains(newExceptionFlag + ",") || allExceptionFlags.contains("," + newExceptionFlag)) return;
        if (!TextUtils.isEmpty(allExceptionFlags)) {
            allExceptionFlags = allExceptionFlags + "," + newExceptionFlag;
        } else {
            allExceptionFlags = newExceptionFlag;
        }
        Editor e = logPrefs.edit();
        e.putString(ELogCostanst.logHashUploadException, allExceptionFlags);
        e.commit();
    }

    public static void setMalFlag(boolean value) {
        Editor e = appPrefs.edit();
        e.putBoolean(ALogCostanst.appMalFlag, value);
        e.commit();
    }

    public static void clearLogHashUploadException() {
        Editor e = logPrefs.edit();
        e.putString(ELogCostanst.logHashUploadException, "");
        e.commit();
    }

    public static void setMelFlag(boolean value) {

        Editor e = appPrefs.edit();
        e.putBoolean(ALogCostanst.appMelFlag, value);
        e.commit();
    }
}
