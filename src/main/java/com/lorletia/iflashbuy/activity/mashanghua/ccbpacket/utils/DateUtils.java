package com.lorletia.iflashbuy.activity.mashanghua.ccbpacket.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 建行钱包报文里的时间格式
 */
public class DateUtils {

    /** 报文时间：年月日时分秒，例如 20240101093000 */
    public static final String TIME_PATTERN = "yyyyMMddHHmmss";

    /**
     * 按 pattern 格式化当前时间
     */
    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
