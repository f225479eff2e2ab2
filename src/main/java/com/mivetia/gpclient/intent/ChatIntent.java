/*
 * Carries the parameters for opening the chat screen: where the jump came from, the target's ID,
 * name and image, and an optional message, through getters, setters and an all-field constructor.
 */
package com.mivetia.gpclient.intent;

import com.mivetia.gpclient.im.model.ChatMessage;

/**
 * 会话界面的Intent对象
 */
public class ChatIntent {
	// 跳转来源标识
	private String from;
	// 聊天目标方ID（单聊时为人userid，群聊为为群组Id）
	private long targetId;
	private String targetName;
	private String tagetImg;
	private ChatMessage msg;
	
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public ChatMessage getMsg() {
		return msg;
	}
	public void setMsg(ChatMessage msg) {
		this.msg = msg;
	}
	public long getTargetId() {
		return targetId;
	}
	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}
	public String getTargetName() {
		return targetName;
	}
	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}
	public String getTagetImg() {
		return tagetImg;
	}
	public void setTagetImg(String tagetImg) {
		this.tagetImg = tagetImg;
	}
	public ChatIntent() {
		super();
	}
	/**
	 * The argument order differs from the field order: msg comes third, before the name and the
	 * image.
	 */
	public ChatIntent(String from, long targetId, ChatMessage msg, String targetName, String tagetImg) {
		super();
		this.from = from;
		this.targetId = targetId;
		this.msg = msg;
		this.targetName = targetName;
		this.tagetImg = tagetImg;
	}
}
