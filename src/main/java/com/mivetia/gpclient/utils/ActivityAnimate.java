/*
 * Wraps Activity.overridePendingTransition with fixed slide animation pairs: showing uses the left
 * resources and finishing uses the right ones. The Context overloads forward only when the context
 * is an Activity.
 */
package com.mivetia.gpclient.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.mivetia.yyjoy.gpclient.R;

public class ActivityAnimate {
	public static void applyAnimate(Activity activity, int mEnter, int mExit) {
		// overridePendingTransition exists from API level 5, so older platforms skip it; any
		// exception from the call is dropped.
		if (Build.VERSION.SDK_INT >= 5) {
			try {
				activity.overridePendingTransition(mEnter, mExit);
			} catch (Exception e) {
			}
		}
	}

	public static void applyAnimate(Context context, int mEnter, int mExit) {
		// Other Context types, such as an Application, get no animation and no error.
		if (context instanceof Activity) {
			applyAnimate((Activity) context, mEnter, mExit);
		}

	}

	public static void finishActivity(Activity activity) {
		applyAnimate(activity, R.anim.activity_right_show,
				R.anim.activity_right_dismiss);
	}

	public static void showActivity(Activity activity) {
		applyAnimate(activity, R.anim.activity_left_show,
				R.anim.activity_left_dismiss);
	}

	public static void showActivity(Context context) {
		if (context instanceof Activity) {
			showActivity((Activity) context);
		}
	}
}
