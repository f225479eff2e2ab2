package com.valvovik.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Parses time with the pattern format, or "yyyy-MM-dd HH:mm:ss" when format is null. Returns
	 * null when the text does not match.
	 */
	public static Date str2Date(String time, String format) {
		try {
			return new SimpleDateFormat(format == null ? DEFAULT_FORMAT : format).parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getCurDateStr() {
		return new SimpleDateFormat(DEFAULT_FORMAT).format(new Date());
	}
}
