package com.mivetia.gpclient.im.event;

import android.os.Message;

/**
 * Event posted by ImOsManager with the Message answering a friend add request.
 */
public class ImFriendAddAckEvent {
	private Message msg;

	public ImFriendAddAckEvent(Message msg) {
		this.msg = msg;
	}

	public Message getMsg() {
		return msg;
	}
}
