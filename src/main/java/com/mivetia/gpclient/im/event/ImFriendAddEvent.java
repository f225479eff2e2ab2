package com.mivetia.gpclient.im.event;

import android.os.Message;

/**
 * Event posted by ImOsManager with the Message of an incoming friend add.
 */
public class ImFriendAddEvent {
	private Message msg;

	public ImFriendAddEvent(Message msg) {
		this.msg = msg;
	}

	public Message getMsg() {
		return msg;
	}
}
