/*
 * Turns timestamps and date strings into short Chinese labels for chat and message lists: 今天, 昨天,
 * 前天, a weekday name or a calendar date. formatChatDate sorts a time by comparing it with local
 * midnight, then calls isSameWeek, weekdayName and formatTimeOfDay to build the text.
 * formatRecentTime parses a string in a pattern the caller gives and builds its own labels.
 * formatTimeAgo produces relative phrases and uses startOfToday as its day boundary. Every method
 * reads the current clock and the default time zone on each call, and none keeps state between
 * calls.
 */
package com.lorletia.iflashbuy.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ChatDateUtils {

    /**
     * Both modes first pick a day label. A time at or after local midnight counts as today, and
     * future times count as today too. The two 24-hour blocks before midnight give 昨天 and 前天.
     * After that, a same-week check gives a weekday name, and anything else gets yyyy-MM-dd. With
     * onlyTime true, today returns formatTimeOfDay and older times return the label plus HH:mm,
     * e.g. 昨天 09:05. With onlyTime false, today returns HH:mm alone and older times return only
     * the label.
     */
    public static String formatChatDate(long timestamp, boolean onlyTime) {
        Date date = new Date(timestamp);
        String result = "";
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        // Zeroing every time field of the current instant leaves local midnight, the start of
        // today.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date today = calendar.getTime();
        // Earlier day boundaries come from stepping back 86,400,000 ms, one 24-hour day, from
        // midnight.
        Date yesterday = new Date(today.getTime() - 86400000);
        Date preday = new Date(yesterday.getTime() - 86400000);
        if (!date.before(today)) {
            result = "今天";
        } else if (!date.before(yesterday)) {
            result = "昨天";
        } else if (!date.before(preday)) {
            result = "前天";
        } else if (isSameWeek(date, now)) {
            result = weekdayName(date);
        } else {
            result = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        }
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        if (onlyTime) {
            if (!date.before(today)) {
                return formatTimeOfDay(date);
            } else {
                return result + " " + time;
            }
        } else {
            if (!date.before(today)) {
                return time;
            } else {
                return result;
            }
        }
    }

    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives an index into
     * this array, which starts with 星期日.
     */
    public static String weekdayName(Date date) {
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return weeks[week];
    }

    /**
     * Dates in the same year share a week when their WEEK_OF_YEAR values match. When the years
     * differ by exactly one, the week numbers are still compared if the earlier date is in
     * December, because the calendar can number the last days of December as week 1 of the next
     * year. Any other year gap returns false. Week boundaries follow the default locale's first
     * day of the week.
     */
    public static boolean isSameWeek(Date date1, Date date2) {
        boolean sameWeek = false;
        Calendar calendar = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar.setTime(date1);
        calendar2.setTime(date2);
        int yearTag = calendar.get(Calendar.YEAR) - calendar2.get(Calendar.YEAR);
        if (yearTag == 0) {
            if (calendar.get(Calendar.WEEK_OF_YEAR) == calendar2.get(Calendar.WEEK_OF_YEAR)) {
                sameWeek = true;
            }
        } else if (1 == yearTag && Calendar.DECEMBER == calendar2.get(Calendar.MONTH)) {
            if (calendar.get(Calendar.WEEK_OF_YEAR) == calendar2.get(Calendar.WEEK_OF_YEAR)) {
                sameWeek = true;
            }
        } else if (-1 == yearTag && Calendar.DECEMBER == calendar.get(Calendar.MONTH)) {
            if (calendar.get(Calendar.WEEK_OF_YEAR) == calendar2.get(Calendar.WEEK_OF_YEAR)) {
                sameWeek = true;
            }
        }
        return sameWeek;
    }

    /**
     * Hours 0–11 print with the KK pattern (hour 0–11) and hours 12–23 with HH, both with
     * two-digit minutes and no AM/PM marker. For example, 00:15 gives 00:15, 09:30 gives 09:30 and
     * 14:05 gives 14:05.
     */
    public static String formatTimeOfDay(Date date) {
        String times = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        SimpleDateFormat format = new SimpleDateFormat("KK:mm", Locale.getDefault());
        SimpleDateFormat format24h = new SimpleDateFormat("HH:mm", Locale.getDefault());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= 0 && hour < 5) {
            times = "" + format.format(date);
        } else if (hour >= 5 && hour < 12) {
            times = "" + format.format(date);
        } else if (hour >= 12 && hour < 18) {
            times = "" + format24h.format(date);
        } else if (hour >= 18 && hour < 24) {
            times = "" + format24h.format(date);
        }
        return times;
    }

    /**
     * Parses date with the caller's pattern and measures how far it lies before local midnight. A
     * time at or after midnight gives H:mm. Up to 24 hours before gives 昨天 H:mm. More than one and
     * up to six days before gives the weekday name plus H:mm. Anything older returns the input
     * string unchanged. Hours are not zero-padded but minutes are, e.g. 8:05. A parse failure
     * returns the pattern string itself.
     */
    public static String formatRecentTime(String date, String format) {
        SimpleDateFormat sourceFormat = new SimpleDateFormat(format);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sourceFormat.parse(date));
            // Local midnight comes from formatting today as yyyy-MM-dd and parsing it back. A
            // positive result means the parsed time is before midnight, e.g. yesterday 23:00 gives
            // 3,600,000.
            long dayMillis = sdf.parse(sdf.format(new Date())).getTime() - calendar.getTimeInMillis();
            if (dayMillis > 0 && dayMillis <= 86400000) {
                return "昨天 " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + (calendar.get(Calendar.MINUTE) > 9 ? calendar.get(Calendar.MINUTE) : "0" + calendar.get(Calendar.MINUTE));
            } else if (dayMillis <= 0) {
                return calendar.get(Calendar.HOUR_OF_DAY) + ":" + (calendar.get(Calendar.MINUTE) > 9 ? calendar.get(Calendar.MINUTE) : "0" + calendar.get(Calendar.MINUTE));
            } else if (dayMillis > 86400000 && dayMillis <= 86400000 * 6) {
                switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY:
                        date = "星期日 " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + (calendar.get(Calendar.MINUTE) > 9 ? calendar.get(Calendar.MINUTE) : "0" + calendar.get(Calendar.MINUTE));
                        break;
                    case Calendar.MONDAY:
                        date = "星期一 " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + (calendar.get(Calendar.MINUTE) > 9 ? calendar.get(Calendar.MINUTE) : "0" + calendar.get(Calendar.MINUTE));
                        break;
                    case Calendar.TUESDAY:
                        date = "星期二 " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + (calendar.get(Calendar.MINUTE) > 9 ? calendar.get(Calendar.MINUTE) : "0" + calendar.get(Calendar.MINUTE));
                        break;
                    case Calendar.WEDNESDAY:
                        date = "星期三 " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + (calendar.get(Calendar.MINUTE) > 9 ? calendar.get(Calendar.MINUTE) : "0" + calendar.get(Calendar.MINUTE));
                        break;
                    case Calendar.THURSDAY:
                        date = "星期四 " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + (calendar.get(Calendar.MINUTE) > 9 ? calendar.get(Calendar.MINUTE) : "0" + calendar.get(Calendar.MINUTE));
                        break;
                    case Calendar.FRIDAY:
                        date = "星期五 " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + (calendar.get(Calendar.MINUTE) > 9 ? calendar.get(Calendar.MINUTE) : "0" + calendar.get(Calendar.MINUTE));
                        break;
                    case Calendar.SATURDAY:
                        date = "星期六 " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + (calendar.get(Calendar.MINUTE) > 9 ? calendar.get(Calendar.MINUTE) : "0" + calendar.get(Calendar.MINUTE));
                        break;
                    default:
                        date = format;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            date = format;
        }
        return date;
    }

    /**
     * A future timestamp (negative delta) prints as a full date-time with %tc. Past ones go
     * through fixed thresholds: under 1 s gives 刚刚, under 1 min gives whole seconds, and under 1 h
     * gives whole minutes, truncated, so 125,000 ms gives 2分钟前. Over 14 days (1,209,600,000 ms)
     * gives 两周前. Between one hour and two weeks, today's times print 今天 plus HH:MM, yesterday's
     * print 昨天 plus HH:MM, and older ones print yyyy-MM-dd.
     */
    public static String formatTimeAgo(final long timestamp) {
        long delta = System.currentTimeMillis() - timestamp;
        if (delta < 0) {
            return String.format("%tc", timestamp);
        }
        if (delta < 1000L) {
            return "刚刚";
        }
        if (delta < 60000L) {
            return String.format(Locale.getDefault(), "%d秒前", delta / 1000L);
        }
        if (delta < 3600000L) {
            return String.format(Locale.getDefault(), "%d分钟前", delta / 60000L);
        }
        if (delta > 1209600000L) {
            return "两周前";
        }

        long todayStartMillis = startOfToday();
        if (timestamp >= todayStartMillis) {
            return String.format("今天%tR", timestamp);
        }
        if (timestamp >= todayStartMillis - 86400000L) {
            return String.format("昨天%tR", timestamp);
        }
        return String.format("%tF", timestamp);
    }

    /**
     * Returns local midnight of the current day in epoch milliseconds; formatTimeAgo uses it to
     * split 今天 from 昨天.
     */
    @SuppressLint("WrongConstant")
    private static long startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

}
