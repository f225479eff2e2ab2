package com.mivetia.gpclient.service;

/**
 * Event posted by MobileGameService when a list has been loaded; flag is one of its TYPE_ values.
 */
public class MobileGameEvent {
	private int flag;

	public MobileGameEvent(int flag) {
		this.flag = flag;
	}

	public int getFlag() {
		return flag;
	}
}
