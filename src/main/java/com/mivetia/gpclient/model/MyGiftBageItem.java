package com.mivetia.gpclient.model;

import java.io.Serializable;

/**
 * The gift of a gift code the user has got: its game, name and icon.
 */
public class MyGiftBageItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private int appid;
	private String giftname;
	private String gifticon;

	public int getAppid() {
		return appid;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public String getGiftname() {
		return giftname;
	}

	public void setGiftname(String giftname) {
		this.giftname = giftname;
	}

	public String getGifticon() {
		return gifticon;
	}

	public void setGifticon(String gifticon) {
		this.gifticon = gifticon;
	}
}
