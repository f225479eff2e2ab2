package com.mivetia.gpclient.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast helpers. isShow switches off the toasts of callers that check it.
 */
public class ToastUtils {
	public static boolean isShow = true;

	public static void showShort(Context context, CharSequence message) {
		show(context, message, Toast.LENGTH_SHORT);
	}

	public static void showShort(Context context, int resId) {
		show(context, context.getText(resId), Toast.LENGTH_SHORT);
	}

	public static void showLong(Context context, CharSequence message) {
		show(context, message, Toast.LENGTH_LONG);
	}

	public static void showLong(Context context, int resId) {
		show(context, context.getText(resId), Toast.LENGTH_LONG);
	}

	public static void show(Context context, int resId, int duration) {
		show(context, context.getText(resId), duration);
	}

	/** Callers toast from their task threads as well: the toast is made and shown on the main thread. */
	private static void show(final Context context, final CharSequence message, final int duration) {
		Runnable toast = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, duration).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			toast.run();
		} else {
			new Handler(Looper.getMainLooper()).post(toast);
		}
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
