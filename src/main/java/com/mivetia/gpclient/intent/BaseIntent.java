package com.mivetia.gpclient.intent;

/**
 * Intent parameter that only tells the opened screen where it was started from.
 */
public class BaseIntent {
	// 跳转来源标识
	private String from;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}
}
