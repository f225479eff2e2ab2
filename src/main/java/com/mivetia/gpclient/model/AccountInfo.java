package com.mivetia.gpclient.model;

/**
 * A game account of the user as War3/AccountList lists it: name, head icon and vip level (0 none).
 */
public class AccountInfo {
	private String accountname;
	private String headicon;
	private int vip;

	public String getAccountname() {
		return accountname;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	public String getHeadicon() {
		return headicon;
	}

	public void setHeadicon(String headicon) {
		this.headicon = headicon;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}
}
