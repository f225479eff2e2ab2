package com.mivetia.gpclient.model;

/**
 * Extra account info: platform level and guild name.
 */
public class MyRankGongHuiInfo {
	private long ptLevel;
	private String guildName;

	public long getPtLevel() {
		return ptLevel;
	}

	public void setPtLevel(long ptLevel) {
		this.ptLevel = ptLevel;
	}

	public String getGuildName() {
		return guildName;
	}

	public void setGuildName(String guildName) {
		this.guildName = guildName;
	}
}
