/*
 * Plain data record of one mobile game's details, wrapped by MobileGameDetailData as its info
 * field. Icon and name start as empty strings, so they read as "" rather than null until set; the
 * other strings start as null and the two ints as 0. Each field has one getter and one setter,
 * with no checks or conversions.
 */
package com.mivetia.gpclient.model;

import java.io.Serializable;

public class MobileGameDetail implements Serializable{
	private int gameid;
	private String gameicon = "";
	private String gamename = "";
	private String gametype;
	private String gamecategory;
	
	private int gamesgrade;
	private String downloadurl;
	private String gamedesc;
	private String gamepackage;
	/**
	 * Size is kept as text, not a number, so comparing or summing sizes needs parsing first.
	 */
	private String gamepackagesize;

	public void setGameid(int gameid) {
		this.gameid = gameid;
	}
	
	public int getGameid() {
		return gameid;
	}
	
	
	public void setGameicon(String gameicon) {
		this.gameicon = gameicon;
	}
	
	public String getGameicon() {
		return gameicon;
	}
	
	public void setGamename(String gamename) {
		this.gamename = gamename;
	}
	
	public String getGamename() {
		return gamename;
	}
	
	public void setGametype(String gametype) {
		this.gametype = gametype;
	}
	
	public String getGametype() {
		return gametype;
	}
	
	public void setGamecategory(String gamecategory) {
		this.gamecategory = gamecategory;
	}
	
	public String getGamecategory() {
		return gamecategory;
	}
	
	public void setGamesgrade(int gamesgrade) {
		this.gamesgrade = gamesgrade;
	}
	
	public int getGamesgrade() {
		return gamesgrade;
	}
	
	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}
	
	public String getDownloadurl() {
		return downloadurl;
	}

	public String getGamedesc() {
		return gamedesc;
	}

	public void setGamedesc(String gamedesc) {
		this.gamedesc = gamedesc;
	}

	public String getGamepackage() {
		return gamepackage;
	}

	public void setGamepackage(String gamepackage) {
		this.gamepackage = gamepackage;
	}

	public String getGamepackagesize() {
		return gamepackagesize;
	}

	public void setGamepackagesize(String gamepackagesize) {
		this.gamepackagesize = gamepackagesize;
	}
	
	
	
}
