/*
 * Holds the preference key strings under which SharePeferenceHelper stores its exception lists.
 */
package com.lorletia.iflashbuy.utils.sharePerfence;

/**
 * 项目中,存储日志有关的一些信息
 */

public class ELogCostanst {

    //记录异常
    public static String logException = "log_exception";
    //信息流日志
    public static String logActivity = "log_acticits";
    public static String logHashUploadException = "log_hash_upload_exception";
}
