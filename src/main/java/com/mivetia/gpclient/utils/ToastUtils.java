package com.mivetia.gpclient.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helpers. isShow switches off the toasts of callers that check it.
 */
public class ToastUtils {
	public static boolean isShow = true;

	public static void showShort(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void showLong(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	public static void show(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}

	public static Toast makeText(Context context, String message, int duration) {
		return Toast.makeText(context, message, duration);
	}

	/** Short toast through the application context. */
	public static void ShowToast(String message) {
		showShort(Utils.applicationContext, message);
	}

	public static void ShowToast(int resId) {
		showShort(Utils.applicationContext, resId);
	}
}
