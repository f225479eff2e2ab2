package com.mivetia.gpclient.friend.circle.model;

/**
 * A friend circle comment as sent in the JSON content: who wrote it (id, name, head icon) and the text.
 */
public class CommentParam {
	private long accountId;
	private String userName;
	private String uesrIcon;
	private String content;

	public CommentParam() {
	}

	public CommentParam(long accountId, String userName, String uesrIcon, String content) {
		this.accountId = accountId;
		this.userName = userName;
		this.uesrIcon = uesrIcon;
		this.content = content;
	}

	public long getAccountId() {
		return accountId;
	}

	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUesrIcon() {
		return uesrIcon;
	}

	public void setUesrIcon(String uesrIcon) {
		this.uesrIcon = uesrIcon;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
