package com.mivetia.gpclient.im.event;

import com.mivetia.gpclient.im.model.ChatMessage;

/**
 * Wraps the ChatMessage given to its constructor, with a getter and a setter to read or swap it.
 */
public class SendErro {
	private ChatMessage msg;

	public ChatMessage getMsg() {
		return msg;
	}

	public void setMsg(ChatMessage msg) {
		this.msg = msg;
	}
	public SendErro(ChatMessage msg) {
		this.msg=msg;
	}
	
}
