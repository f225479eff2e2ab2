/*
 * Wraps a single ChatMessage, given at construction and readable or replaceable through the
 * accessors.
 */
package com.mivetia.gpclient.im.event;

import com.mivetia.gpclient.im.model.ChatMessage;

public class GetUpLoadKeyOk {
	private ChatMessage msg;

	public ChatMessage getMsg() {
		return msg;
	}

	public void setMsg(ChatMessage msg) {
		this.msg = msg;
	}
	public GetUpLoadKeyOk(ChatMessage msg) {
		this.msg=msg;
	}

}
