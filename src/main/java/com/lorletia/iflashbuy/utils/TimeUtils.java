package com.lorletia.iflashbuy.utils;

import java.util.Calendar;

public class TimeUtils {

    /**
     * @return string 时间(年，月，日)
     */
    public static String getDateString() {
        Calendar calendar = Calendar.getInstance();
        // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH counts from 0, so one is added;
        // nothing is padded, so the 5th of March ends in "-3-5".
        String date = String.valueOf(calendar.get(1)) + "-"
            + String.valueOf(calendar.get(2) + 1) + "-"
            + String.valueOf(calendar.get(5));
        return date.trim();
    }
    /**
     *
     * @return string 时间(年月日)
     */
    public static String getDateCompact() {
        Calendar calendar = Calendar.getInstance();
        // Without separators or padding, dates can collide. The 11th of February and the 1st of
        // December both end in "111".
        String date = String.valueOf(calendar.get(1)) + String.valueOf(calendar.get(2)) + String.valueOf(calendar.get(5));

        return date.trim();
    }

}
