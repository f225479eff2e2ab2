/*
 * Carries one user ID for opening another user's comment list; the no-argument constructor leaves
 * it at 0.
 */
package com.mivetia.gpclient.intent;

/**
 * 他人评论列表跳转参数
 */
public class OtherCommentsIntent {

	// 用户id
	private long otheruserid;

	public long getOtheruserid() {
		return otheruserid;
	}

	public void setOtheruserid(long otheruserid) {
		this.otheruserid = otheruserid;
	}

	public OtherCommentsIntent() {
		super();
	}

	public OtherCommentsIntent(long otheruserid) {
		super();
		this.otheruserid = otheruserid;
	}
	
	
}
