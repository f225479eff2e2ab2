/*
 * Carries the id, name and icon of the user whose card is to be shown.
 */
package com.mivetia.gpclient.intent;

/**
 * 二维码名片跳转参数: the user's id, name and head icon.
 */
public class TwoBitCodeIntent {
	/**
	 * userid is a long, so ids beyond the int range fit; it stays 0 when the empty constructor is
	 * used and nothing is set.
	 */
	private long userid;
	private String name;
	private String icon;

	public TwoBitCodeIntent() {
		super();
	}

	public TwoBitCodeIntent(long userid, String name, String icon) {
		super();
		this.userid = userid;
		this.name = name;
		this.icon = icon;
	}

	public long getUserid() {
		return userid;
	}
	public void setUserid(long userid) {
		this.userid = userid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
}
