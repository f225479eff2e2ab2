package com.mivetia.gpclient.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

	/**
	 * A short text for how long ago time was: "刚刚", "N分钟前", "N小时前" within the day,
	 * "昨天"/"前天", "N天前" up to ten days, else the date "yyyy-MM-dd". "" for null.
	 */
	public static String friendly_time(Date time) {
		if (time == null) {
			return "";
		}
		long diff = System.currentTimeMillis() - time.getTime();
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		if (time.getTime() >= today.getTimeInMillis()) {
			if (diff < 60 * 1000L) {
				return "刚刚";
			} else if (diff < 60 * 60 * 1000L) {
				return diff / (60 * 1000L) + "分钟前";
			}
			return diff / (60 * 60 * 1000L) + "小时前";
		}
		long days = (today.getTimeInMillis() - time.getTime()) / (24 * 60 * 60 * 1000L) + 1;
		if (days == 1) {
			return "昨天";
		} else if (days == 2) {
			return "前天";
		} else if (days <= 10) {
			return days + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(time);
	}

	/** Parses "yyyy-MM-dd", or "yyyy-MM-dd HH:mm:ss" when the text is longer; null if invalid. */
	public static Date toDateFromYYYYMMDD(String str) {
		try {
			return new SimpleDateFormat(str.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/** Logs the milliseconds elapsed since startTime under tag, labelled with step. */
	public static void printTimeInfo(String tag, String step, long startTime) {
		Log.d(tag, "time " + step + ": " + (System.currentTimeMillis() - startTime) + "ms");
	}
}
