/*
 * Adapter that forwards StatisticalWrapper events to Umeng's MobclickAgent, and the type that
 * getInstance creates. The event, begin and end overrides call the empty base method, then
 * MobclickAgent, either directly or, for the key-value overload, through this class's map
 * overload.
 */
package com.mivetia.gpclient.statistical;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class uMengEventImpl extends StatisticalWrapper {

	@Override
	public void onEvent(Context context, String indexId) {
		super.onEvent(context, indexId);
		MobclickAgent.onEvent(context, indexId);
	}

	@Override
	public void onEvent(Context context, String eventId, HashMap<String, String> map) {
		super.onEvent(context, eventId, map);
		MobclickAgent.onEvent(context, eventId, map);
	}

	@Override
	public void onEventValue(Context context, String id, Map<String, String> attributes, int value) {
		super.onEventValue(context, id, attributes, value);
	}
	
	@Override
	public void onEvent(Context context, String eventId, String key, String value) {
		super.onEvent(context, eventId, key, value);
		// Wraps the pair in a one-entry map and dispatches through this class's map overload,
		// which is what reaches MobclickAgent; for example (e, "tab", "me") reports event e with
		// {tab=me}.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put(key, value);
		onEvent(context, eventId, hashMap);
	}

	@Override
	public void onEvent(Context context, String eventId, String value) {
		super.onEvent(context, eventId, value);
		// The string is handed to Umeng as the event's label argument.
		MobclickAgent.onEvent(context, eventId, value);
	}

	@Override
	public void onEventBegin(Context context, String eventid) {
		super.onEventBegin(context, eventid);
		// Begin and end calls must use the same id for the SDK to pair them into one duration.
		MobclickAgent.onEventBegin(context, eventid);
	}

	@Override
	public void onEventEnd(Context context, String eventId) {
		super.onEventEnd(context, eventId);
		MobclickAgent.onEventEnd(context, eventId);
	}

	@Override
	public void onEventBegin(Context context, String eventId, String flag) {
		super.onEventBegin(context, eventId, flag);
		// The flag is passed as the label, so begin and end must repeat both id and flag to match.
		MobclickAgent.onEventBegin(context, eventId, flag);
	}

	@Override
	public void onEventEnd(Context context, String eventId, String flag) {
		super.onEventEnd(context, eventId, flag);
		MobclickAgent.onEventEnd(context, eventId, flag);
	}

}
