// Stand-in for TalkingData analytics (com.tendcloud.tenddata): the vendor ships its jar by download
// only, and the real SDK reports to TalkingData's servers. Keeps every call it gets in memory
// (getRecorded()); nothing leaves the device. LOG_ON also writes each call to logcat.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TCAgent {
	public static boolean LOG_ON = false;
	private static final List<String> sRecorded = Collections.synchronizedList(new ArrayList<String>());

	/** The calls received so far, e.g. "onEvent[id, label, {k=v}]". */
	public static List<String> getRecorded() {
		return sRecorded;
	}

	private static void record(String call, Object... args) {
		String entry = call + Arrays.toString(args);
		sRecorded.add(entry);
		if (LOG_ON) Log.d("TCAgent", entry);
	}

	public static void init(Context context) {
		record("init");
	}

	public static void setReportUncaughtExceptions(boolean report) {
		record("setReportUncaughtExceptions", report);
	}

	public static void onResume(Activity activity) {
		record("onResume", activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		record("onPause", activity.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String eventId) {
		record("onEvent", eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		record("onEvent", eventId, label);
	}

	public static void onEvent(Context context, String eventId, String label, Map<String, String> map) {
		record("onEvent", eventId, label, map);
	}
}
