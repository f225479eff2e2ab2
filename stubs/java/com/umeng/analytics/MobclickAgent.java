// Stand-in for Umeng analytics (com.umeng.analytics): the API the app uses (updateOnlineConfig,
// onEventBegin/End) is in no version on Maven Central, and the real SDK reports to Umeng's servers.
// Keeps every call it gets in memory (getRecorded()); nothing leaves the device.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
	private static final List<String> sRecorded = Collections.synchronizedList(new ArrayList<String>());

	/** The calls received so far, e.g. "onEvent[id, value]". */
	public static List<String> getRecorded() {
		return sRecorded;
	}

	private static void record(String call, Object... args) {
		sRecorded.add(call + Arrays.toString(args));
	}

	public static void openActivityDurationTrack(boolean track) {
		record("openActivityDurationTrack", track);
	}

	public static void updateOnlineConfig(Context context) {
		record("updateOnlineConfig");
	}

	public static void onResume(Context context) {
		record("onResume", context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		record("onPause", context.getClass().getSimpleName());
	}

	public static void onPageStart(String page) {
		record("onPageStart", page);
	}

	public static void onPageEnd(String page) {
		record("onPageEnd", page);
	}

	public static void onEvent(Context context, String eventId) {
		record("onEvent", eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		record("onEvent", eventId, label);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		record("onEvent", eventId, map);
	}

	public static void onEventBegin(Context context, String eventId) {
		record("onEventBegin", eventId);
	}

	public static void onEventEnd(Context context, String eventId) {
		record("onEventEnd", eventId);
	}

	public static void onEventBegin(Context context, String eventId, String label) {
		record("onEventBegin", eventId, label);
	}

	public static void onEventEnd(Context context, String eventId, String label) {
		record("onEventEnd", eventId, label);
	}

	public static void onKillProcess(Context context) {
		record("onKillProcess");
	}
}
