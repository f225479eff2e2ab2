package com.mivetia.gpclient.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

public class StringUtils {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	// The same mobile pattern as SearchAccount's.
	private static final Pattern MOBILE = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0,5-9]))\\d{8}$");
	private static final Pattern NUM = Pattern.compile("^[0-9]+$");

	/** null or "". */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** null, "" or only whitespace. */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** Blank, or the text "null" in any case. */
	public static boolean isNull(String str) {
		return isBlank(str) || "null".equalsIgnoreCase(str.trim());
	}

	/** A JSON object or array. */
	public static boolean isJson(String str) {
		if (isBlank(str)) {
			return false;
		}
		try {
			new JSONObject(str);
			return true;
		} catch (JSONException e) {
			try {
				new JSONArray(str);
				return true;
			} catch (JSONException e1) {
				return false;
			}
		}
	}

	public static boolean checkEmail(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}

	public static boolean checkMobile(String str) {
		return str != null && MOBILE.matcher(str).matches();
	}

	/** Only digits, at least one. */
	public static boolean checkNum(String str) {
		return str != null && NUM.matcher(str).matches();
	}

	/** The integer that obj's text holds (obj may be a String or a number), or 0. */
	public static int toInt(Object obj) {
		return obj == null ? 0 : toInt(obj.toString(), 0);
	}

	/** The integer in str, or defValue when it holds none. */
	public static int toInt(String str, int defValue) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	/** The long in str, or 0 when it holds none. */
	public static long toLong(String str) {
		try {
			return Long.parseLong(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static double toDouble(String str, double defValue) {
		try {
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	/** str cut to length characters plus "..." when it is longer; "" for null. */
	public static String toGetStr(String str, int length) {
		if (str == null) {
			return "";
		}
		return str.length() > length ? str.substring(0, length) + "..." : str;
	}
}
