package com.mivetia.gpclient.im.event;

import android.os.Message;

/**
 * Event posted by ImOsManager with the Message holding a chat message ack in obj.
 */
public class ImMsgFeedBackEvent {
	private Message msg;

	public ImMsgFeedBackEvent(Message msg) {
		this.msg = msg;
	}

	public Message getMsg() {
		return msg;
	}
}
