package com.mivetia.gpclient.pay;

import org.json.JSONObject;

/**
 * Event carrying the result of a finished payment, handed on as JSON to the web page that asked for it.
 */
public class PayFinishEvent {
	private JSONObject finishedData;

	public PayFinishEvent(JSONObject finishedData) {
		this.finishedData = finishedData;
	}

	public JSONObject getFinishedData() {
		return finishedData;
	}
}
