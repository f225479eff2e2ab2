package com.mivetia.gpclient.im.event;

import android.os.Message;

/**
 * Event posted by ImOsManager with the Message holding the friend check setting.
 */
public class ImFriendAuthCheckEvent {
	private Message msg;

	public ImFriendAuthCheckEvent(Message msg) {
		this.msg = msg;
	}

	public Message getMsg() {
		return msg;
	}
}
