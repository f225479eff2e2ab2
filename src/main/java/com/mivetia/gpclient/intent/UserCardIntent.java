/*
 * Holds a source tag and a user ID for opening a user card screen, set through the two-argument
 * constructor or the setters.
 */
package com.mivetia.gpclient.intent;

/**
 * 用户名片跳转信息
 */
public class UserCardIntent {
	private String from;
	private long userid;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public UserCardIntent(String from, long userid) {
		super();
		this.from = from;
		this.userid = userid;
	}
	
	

	public UserCardIntent(){
		super();
	}
}
