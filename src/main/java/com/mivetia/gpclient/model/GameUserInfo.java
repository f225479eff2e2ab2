package com.mivetia.gpclient.model;

/**
 * The game and user whose war record the web page asks for.
 */
public class GameUserInfo {
	private long gameid;
	private long userid;

	public long getGameid() {
		return gameid;
	}

	public void setGameid(long gameid) {
		this.gameid = gameid;
	}

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}
}
