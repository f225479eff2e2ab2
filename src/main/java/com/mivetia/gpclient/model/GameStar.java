/*
 * Serializable app rating with a long app id, a long player count and an int star value. It
 * declares no serialVersionUID, so the JVM computes one from the class shape.
 */
package com.mivetia.gpclient.model;

import java.io.Serializable;

public class GameStar implements Serializable{
	private long appid;
	private long player_number;
	private int app_star;
	public long getAppid() {
		return appid;
	}
	public void setAppid(long appid) {
		this.appid = appid;
	}
	public int getApp_star() {
		return app_star;
	}
	public void setApp_star(int app_star) {
		this.app_star = app_star;
	}
	public long getPlayer_number() {
		return player_number;
	}
	public void setPlayer_number(long player_number) {
		this.player_number = player_number;
	}
	
	
}
