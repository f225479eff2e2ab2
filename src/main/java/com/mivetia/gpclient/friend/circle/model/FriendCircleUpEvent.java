package com.mivetia.gpclient.friend.circle.model;

/**
 * Event posted by FriendCircleMsgUtils when a like (type 0), unlike (1) or comment (2) on message msgId
 * has been answered; result is the server's answer, null when the request failed.
 */
public class FriendCircleUpEvent {
	private int type;
	private int msgId;
	private String result;

	public FriendCircleUpEvent(int type, int msgId, String result) {
		this.type = type;
		this.msgId = msgId;
		this.result = result;
	}

	public int getType() {
		return type;
	}

	public int getMsgId() {
		return msgId;
	}

	public String getResult() {
		return result;
	}
}
