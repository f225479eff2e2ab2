package com.mivetia.gpclient.service;

/**
 * Event asking the friend circle lists to change: type 0 reloads, type 1 removes the message messageId.
 */
public class ImFriendCircleUpdate {
	private int type;
	private int messageId;

	public ImFriendCircleUpdate(int type, int messageId) {
		this.type = type;
		this.messageId = messageId;
	}

	public int getType() {
		return type;
	}

	public int getMessageId() {
		return messageId;
	}
}
