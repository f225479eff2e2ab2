package com.mivetia.gpclient.im.event;

import android.os.Message;

/**
 * Event posted by ImOsManager with the Message answering a group add/rename/delete.
 */
public class ImGroupManagerEvent {
	private Message msg;

	public ImGroupManagerEvent(Message msg) {
		this.msg = msg;
	}

	public Message getMsg() {
		return msg;
	}
}
