/*
 * Date helpers built around the pattern "yyyy-MM-dd HH:mm:ss". They format the current time, parse
 * text into a Date or epoch milliseconds, check whether a time falls on today, test the current
 * hour against two windows, and render a count of seconds as days, hours, minutes and seconds.
 * formatNow and the parse methods assign a new SimpleDateFormat to the shared static formatter
 * before each use. All of them work in the device's default time zone.
 */
package com.lorletia.iflashbuy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeRender {
	private static SimpleDateFormat formatter;
	

	/**
	 * 根据当前的时间，返回按照format转换的时间字符串
	 * @return
	 */
	public static String formatNow(String format) {
		formatter = new SimpleDateFormat(format);
		Date curDate = new Date();
		return formatter.format(curDate);
	}

	/**
	 * 给定一个日期和一天，判断该日期是不是在同一天
	 * @param time
	 * @return
	 */
	public static boolean isToday(String time){
		Date date = TimeRender.parseDateTimeOrNull(time);
		if(date!=null){
			// Compares only the calendar date; unparsable or null text gives false.
			return isSameDay(date.getTime(), "yyyy-MM-dd");
		}
		return false;
	}
	
	
	/**
	 * 按照正则yyyy-MM-dd HH:mm:ss转换时间
	 * @param dateTime
	 */
	public static Date parseDateTime(String dateTime) throws ParseException{
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.parse(dateTime);
	}
	
	/**
	 * 按照正则yyyy-MM-dd HH:mm:ss转换时间.
	 * 如果是空或者出现错误，将返回null
	 * @param dateTime
	 * @return
	 */
	public static Date parseDateTimeOrNull(String dateTime){
		Date date = null;
		// Both null and unparsable text give null; a parse failure is only printed.
		if(dateTime==null) return null;
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			date = formatter.parse(dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	
	/**
	 * 按照yyyy-MM-dd HH:mm:ss格式时间转换为毫秒值
	 * @param dateTime
	 * @return 时间对应的毫秒值
	 */
	public static long parseTimeMillis(String dateTime){
		// Returns 0 when the text does not parse.
		long times = 0;
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = formatter.parse(dateTime);
			times = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return times;
	}
	
	/**
	 * 判断给定的时间和当前时间按format格式化后是否相同
	 * @param timeMillis 时间
	 * @return boolean
	 */
	public static boolean isSameDay(long timeMillis,String format){
		// The format sets the granularity: "yyyy-MM-dd" compares days, and "yyyy-MM" compares
		// months.
		Date date = new Date(timeMillis);
		SimpleDateFormat sdFormatter = new SimpleDateFormat(format);
		String givenTime = sdFormatter.format(date);
		String now = sdFormatter.format(new Date());
		if(givenTime.equals(now)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 当前时间是否在早上5点到下午8点之间
	 * @return
	 */
	public static boolean isDaytime(){
		Calendar calendar =Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// True for hours 6 through 19, that is, from 06:00 to 19:59.
		if(hour>5 && hour<20){
			return true;
		}
		return false;
	}
	
	/**
	 * 当前时间是否在8点到23点之间（不含两端）
	 * @return
	 */
	public static boolean isLateEvening(){
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// True for hours 9 through 22, that is, from 09:00 to 22:59.
		if(hour>8 && hour<23){
			return true;
		}
		return false;
	}


	/**
	 * 根据当前的时间，返回按照format转换的时间字符串
	 * @return
	 */
	public static String formatNowDefault() {
		return formatNow("yyyy-MM-dd HH:mm:ss");
	}

	public static String formatDuration(long duration) {
		long day = 3600 * 24;
		long hour = 3600 ;
		long minute = 60;
		long second = 1;
		long endDayTime;// 天
		long endHourTime = 0;// 时
		long endMinuteTime = 0;// 分
		long endSecondTime = 0;// 秒
		// duration is in seconds. 90061 splits into 1 day, 1 hour, 1 minute and 1 second, giving
		// "01天01时01分01秒". Each part is padded to two digits, but a day count above 99 prints in
		// full.
		endDayTime =  duration / day;
		duration = duration-endDayTime* day;
		endHourTime =  duration / hour;
		duration = duration- endHourTime* hour;
		endMinuteTime =  duration / minute;
		duration = duration- endMinuteTime* minute;
		endSecondTime =  duration / second;
		String surplusDayTime;
		if (endDayTime < 10) {
			surplusDayTime = "0" + endDayTime;
		} else {
			surplusDayTime = "" + endDayTime;
		}
		String surplusHourTime;
		if (endHourTime < 10) {
			surplusHourTime = "0" + endHourTime;
		} else {
			surplusHourTime = "" + endHourTime;
		}
		String surplusMinuteTime;
		if (endMinuteTime < 10) {
			surplusMinuteTime = "0" + endMinuteTime;
		} else {
			surplusMinuteTime = "" + endMinuteTime;
		}
		String surplusSecondTime;
		if (endSecondTime < 10) {
			surplusSecondTime = "0" + endSecondTime;
		} else {
			surplusSecondTime = "" + endSecondTime;
		}

		return surplusDayTime + "天" + surplusHourTime + "时" + surplusMinuteTime + "分" + surplusSecondTime + "秒";
	}

}
