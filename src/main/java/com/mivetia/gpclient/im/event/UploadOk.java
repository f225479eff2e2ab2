package com.mivetia.gpclient.im.event;

import com.mivetia.gpclient.im.model.ChatMessage;

/**
 * Wraps the ChatMessage given to its constructor, with accessors to read or replace it.
 */
public class UploadOk {
	private ChatMessage msg;

	public ChatMessage getMsg() {
		return msg;
	}

	public void setMsg(ChatMessage msg) {
		this.msg = msg;
	}
	public UploadOk(ChatMessage msg) {
		this.msg=msg;
	}
}
