/*
 * Serializable record of one game entry. It holds an id, icon, name, type, grade, two int flags
 * and a link, all read and written through plain accessors with no checks.
 */
package com.mivetia.gpclient.model;

import java.io.Serializable;

public class WarGameInfo implements Serializable {

	/**
	 * A fixed serialVersionUID lets data serialized earlier still be read after compatible field
	 * changes. Changing this number makes that earlier data fail to load.
	 */
	private static final long serialVersionUID = -3920012839129442835L;
	private int gameid;
	private String gameicon = "";
	private String gamename;
	private String gametype;
	private int gamesgrade;
	/**
	 * ismyflag and ishasGift are int flags that default to 0; nothing here limits them to 0 and 1.
	 */
	private int ismyflag=0;
	private String gamelink;
	private int ishasGift = 0;

	public int getIshasGift() {
		return ishasGift;
	}
	public void setIshasGift(int ishasGift) {
		this.ishasGift = ishasGift;
	}
	public String getGamelink() {
		return gamelink;
	}
	public void setGamelink(String gamelink) {
		this.gamelink = gamelink;
	}
	
	
	public int getGameid() {
		return gameid;
	}
	public void setGameid(int gameid) {
		this.gameid = gameid;
	}
	public String getGameicon() {
		return gameicon;
	}
	public void setGameicon(String gameicon) {
		this.gameicon = gameicon;
	}
	public String getGamename() {
		return gamename;
	}
	public void setGamename(String gamename) {
		this.gamename = gamename;
	}
	public String getGametype() {
		return gametype;
	}
	public void setGametype(String gametype) {
		this.gametype = gametype;
	}
	public int getGamesgrade() {
		return gamesgrade;
	}
	public void setGamesgrade(int gamesgrade) {
		this.gamesgrade = gamesgrade;
	}
	public int getIsmyflag() {
		return ismyflag;
	}
	public void setIsmyflag(int ismyflag) {
		this.ismyflag = ismyflag;
	}
	@Override
	public String toString() {
		// Prints six fields, leaving gamelink and ishasGift out of the text.
		return "WarGameInfo [gameid=" + gameid + ", gameicon=" + gameicon
				+ ", gamename=" + gamename + ", gametype=" + gametype
				+ ", gamesgrade=" + gamesgrade + ", ismyflag=" + ismyflag + "]";
	}

	
}
