/*
 * Wraps android.util.Log so messages go out only while isDebug is true. The one-argument forms use
 * the GPClient tag.
 */
package com.mivetia.gpclient.utils;

import android.util.Log;

/**
 * Log wrapper; isDebug switches all output off.
 */
public class LogUtils {
	/**
	 * Public and mutable, so any caller can silence later calls.
	 */
	public static boolean isDebug = true;
	private static final String TAG = "GPClient";

	public static void i(String msg) {
		if (isDebug) Log.i(TAG, msg);
	}

	public static void d(String msg) {
		if (isDebug) Log.d(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (isDebug) Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (isDebug) Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (isDebug) Log.e(tag, msg);
	}
}
