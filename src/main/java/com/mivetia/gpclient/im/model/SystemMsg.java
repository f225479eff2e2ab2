/*
 * Holds one system message's id, numeric category and text; it can be built whole through the
 * three-argument constructor, or built empty and then filled by setters.
 */
package com.mivetia.gpclient.im.model;

import java.io.Serializable;

/**
 * A system notice or platform message: its id, type (category) and content.
 */
public class SystemMsg implements Serializable {
	private static final long serialVersionUID = 1L;
	private long msgId;
	private int msgType;
	private String msgContent;

	public SystemMsg() {
	}

	public SystemMsg(long msgId, int msgType, String msgContent) {
		this.msgId = msgId;
		this.msgType = msgType;
		this.msgContent = msgContent;
	}

	/**
	 * msgId can be set but has no getter here; only toString shows it.
	 */
	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	@Override
	public String toString() {
		// Prints all three fields, for example SystemMsg [msgId=5, msgType=2, msgContent=hi].
		return "SystemMsg [msgId=" + msgId + ", msgType=" + msgType + ", msgContent=" + msgContent + "]";
	}
}
