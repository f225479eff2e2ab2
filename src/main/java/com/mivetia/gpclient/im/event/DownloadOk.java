/*
 * Holds one ChatMessage, set in the constructor and replaceable through its setter.
 */
package com.mivetia.gpclient.im.event;

import com.mivetia.gpclient.im.model.ChatMessage;

public class DownloadOk {
	private ChatMessage msg;

	public ChatMessage getMsg() {
		return msg;
	}

	public void setMsg(ChatMessage msg) {
		this.msg = msg;
	}
	public DownloadOk(ChatMessage msg) {
		this.msg=msg;
	}
	
}
