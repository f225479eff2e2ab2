package com.mivetia.gpclient.im.event;

import android.os.Message;

/**
 * Event posted by ImOsManager with the Message holding received ChatMessages in obj.
 */
public class ImReceiveMsgEvent {
	private Message msg;

	public ImReceiveMsgEvent(Message msg) {
		this.msg = msg;
	}

	public Message getMsg() {
		return msg;
	}
}
