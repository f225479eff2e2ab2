package com.mivetia.gpclient.im.event;

import android.os.Message;

/**
 * Event posted by ImOsManager with the Message answering a friend check setting change.
 */
public class ImFriendAuthCheckSettingAckEvent {
	private Message msg;

	public ImFriendAuthCheckSettingAckEvent(Message msg) {
		this.msg = msg;
	}

	public Message getMsg() {
		return msg;
	}
}
