package com.mivetia.gpclient.model;

/**
 * A comment just sent, handed to the web page to show at the top of its list.
 */
public class JsonComment {
	private String cmtUserId;
	private String userName;
	private String userAct;
	private String commCon;
	private String addTime;

	public String getCmtUserId() {
		return cmtUserId;
	}

	public void setCmtUserId(String cmtUserId) {
		this.cmtUserId = cmtUserId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserAct() {
		return userAct;
	}

	public void setUserAct(String userAct) {
		this.userAct = userAct;
	}

	public String getCommCon() {
		return commCon;
	}

	public void setCommCon(String commCon) {
		this.commCon = commCon;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
