package com.mivetia.gpclient.bd.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class BDUtils {

	/**
	 * Reads a meta-data value of the application (e.g. the push "api_key"); null when the
	 * manifest has no such entry.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		String value = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				value = ai.metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}
}
