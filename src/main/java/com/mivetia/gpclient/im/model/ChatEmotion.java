package com.mivetia.gpclient.im.model;

/**
 * A chat emotion read from the emotion list: id, picture path under assets, the escape text that
 * stands for it in a message, and its group (0 default, 1 second page).
 */
public class ChatEmotion {
	private int id;
	private String path;
	private String escape;
	private int groupid;

	public ChatEmotion() {
	}

	public ChatEmotion(int id, String path) {
		this.id = id;
		this.path = path;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getEscape() {
		return escape;
	}

	public void setEscape(String escape) {
		this.escape = escape;
	}

	public int getGroupid() {
		return groupid;
	}

	public void setGroupid(int groupid) {
		this.groupid = groupid;
	}
}
