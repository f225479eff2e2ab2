package com.mivetia.gpclient.im.event;

import android.os.Message;

/**
 * Event posted by ImOsManager with the Message holding the friend search result.
 */
public class ImFriendsSearchListEvent {
	private Message msg;

	public ImFriendsSearchListEvent(Message msg) {
		this.msg = msg;
	}

	public Message getMsg() {
		return msg;
	}
}
