/*
 * Adapter that forwards StatisticalWrapper events to TalkingData's TCAgent; the four onEvent
 * overrides call the empty base method first and then TCAgent.
 */
package com.mivetia.gpclient.statistical;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

public class TalkingDataEventImpl extends StatisticalWrapper {

	
	
	@Override
	public void onEvent(Context context, String eventId) {
		super.onEvent(context, eventId);
		TCAgent.onEvent(context, eventId);
	}

	@Override
	public void onEvent(Context context, String eventId, HashMap<String, String> map) {
		super.onEvent(context, eventId, map);
		// The event id doubles as the TCAgent label, so TCAgent receives eventId twice plus the
		// map.
		TCAgent.onEvent(context, eventId, eventId, map);
	}

	@Override
	public void onEvent(Context context, String eventId, String key, String value) {
		super.onEvent(context, eventId, key, value);
		// A single pair becomes a one-entry map, with the key also used as the label; for example
		// (e, "level", "3") sends label level and {level=3}.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put(key, value);
		TCAgent.onEvent(context, eventId, key, hashMap);
	}

	@Override
	public void onEvent(Context context, String eventId, String value) {
		super.onEvent(context, eventId, value);
		// The value is passed as the TCAgent label.
		TCAgent.onEvent(context, eventId, value);
	}

	@Override
	public void onEventBegin(Context context, String eventid) {
		super.onEventBegin(context, eventid);
	}

	@Override
	public void onEventEnd(Context context, String eventid) {
		super.onEventEnd(context, eventid);
	}

	@Override
	public void onEventBegin(Context context, String eventId, String flag) {
		super.onEventBegin(context, eventId, flag);
	}

	@Override
	public void onEventEnd(Context context, String eventId, String flag) {
		super.onEventEnd(context, eventId, flag);
	}
}
