/*
 * Checks whether a package is installed and launches another app, both through the PackageManager.
 */
package com.mivetia.gpclient.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class AppUtils {

	public static boolean isAppInstalled(Context context, String packageName) {
		// Null and empty names are answered before any PackageManager lookup.
		if (packageName == null || packageName.length() == 0) {
			return false;
		}
		try {
			// Flags 0 requests no extra info; only whether the lookup throws matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Starts the launcher activity of another installed app; does nothing when it has none. */
	public static void openOtherApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			// NEW_TASK lets a non-Activity context start the app.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
