package com.mivetia.gpclient.service;

/**
 * Event posted by MobileGameService when a game has been booked; type holds the booked game's appid.
 */
public class MobileGameRequestOrderEvent {
	private long type;

	public MobileGameRequestOrderEvent(long type) {
		this.type = type;
	}

	public long getType() {
		return type;
	}
}
