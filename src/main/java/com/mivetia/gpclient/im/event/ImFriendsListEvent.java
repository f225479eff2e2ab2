package com.mivetia.gpclient.im.event;

import android.os.Message;

/**
 * Event posted by ImOsManager when the friend list has arrived.
 */
public class ImFriendsListEvent {
	private Message msg;

	public ImFriendsListEvent(Message msg) {
		this.msg = msg;
	}

	public Message getMsg() {
		return msg;
	}
}
