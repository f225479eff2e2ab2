package com.mivetia.gpclient.im.event;

import android.os.Message;

/**
 * Event posted by ImOsManager when the friend group list has arrived.
 */
public class ImFriendsGroupListEvent {
	private Message msg;

	public ImFriendsGroupListEvent(Message msg) {
		this.msg = msg;
	}

	public Message getMsg() {
		return msg;
	}
}
