/*
 * Serializable record of one game as a list entry: id and display fields, ownership and gift
 * flags, a booking flag, links, package data, star rating, tips and description. The ownership and
 * gift flags are ints starting at 0, not booleans, and gameicon starts as "" while the other
 * strings start as null. The fixed serialVersionUID keeps the serialized form readable across
 * builds as long as the fields stay compatible.
 */
package com.mivetia.gpclient.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MobileGameInfo implements Serializable{
	
	private static final long serialVersionUID = -3920012839129442835L;
	
	private int gameid;
	private String gameicon = "";
	private String gamename;
	private String gametype;
	private int gamesgrade;
	/**
	 * Kept as an int rather than a boolean, unlike the ismyflag in GiftBageInfo; 0 is the starting
	 * value.
	 */
	private int ismyflag = 0; 
	private int ishasGift = 0;
	private String gamelink;
	private String appapply;//iOS下载地址  android  发布的zip安装文件

	/**
	 * Without this name, fastjson would derive the property name booking from the
	 * isBooking()/setBooking accessors; the annotation fixes the JSON key to isBooking.
	 */
	@JSONField(name="isBooking")
	private boolean isBooking;  //是否预约
	
	public boolean isBooking() {
		return isBooking;
	}


	public void setBooking(boolean isBooking) {
		this.isBooking = isBooking;
	}


	public String getAppapply() {
		return appapply;
	}


	public void setAppapply(String appapply) {
		this.appapply = appapply;
	}

	private String gameurl;
	private String gamepackage;
	private String gamepackagesize;
	private String downloadurl;
	
	private int stars;            //推荐星级
	private String apptips;   //游戏小贴士
	private String appdesc;   //游戏简介

	
	public int getStars() {
		return stars;
	}


	public void setStars(int stars) {
		this.stars = stars;
	}


	public String getApptips() {
		return apptips;
	}


	public void setApptips(String apptips) {
		this.apptips = apptips;
	}


	public String getAppdesc() {
		return appdesc;
	}


	public void setAppdesc(String appdesc) {
		this.appdesc = appdesc;
	}


	public String getGameurl() {
		return gameurl;
	}


	public void setGameurl(String gameurl) {
		this.gameurl = gameurl;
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


	public String getDownloadurl() {
		return downloadurl;
	}


	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}


	/**
	 * Returns the raw int, so callers test the number themselves; an entry never set reads 0.
	 */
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


	/**
	 * Prints only gameid, gameicon, gamename, gametype, gamesgrade and ismyflag; links, package
	 * data, booking, stars and the gift flag are left out.
	 */
	@Override
	public String toString() {
		return "WarGameInfo [gameid=" + gameid + ", gameicon=" + gameicon
				+ ", gamename=" + gamename + ", gametype=" + gametype
				+ ", gamesgrade=" + gamesgrade + ", ismyflag=" + ismyflag + "]";
	}
	
	
}
