package com.mivetia.gpclient.model;

/**
 * Event posted by LocalAccountInfo when a count shown in the personal center has changed; type tells which.
 */
public class MyCenterEvent {
	private int type;

	public MyCenterEvent(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
