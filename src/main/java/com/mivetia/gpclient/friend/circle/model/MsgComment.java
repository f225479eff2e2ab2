package com.mivetia.gpclient.friend.circle.model;

/**
 * One comment on a friend circle message; content is CommentParam JSON or plain text.
 */
public class MsgComment {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
