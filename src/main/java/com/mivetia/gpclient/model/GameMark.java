/*
 * Serializable rating record for one app, holding an app id, a star value, a player count and a
 * category as ints. The fields have package access and plain accessors with no range checks.
 */
package com.mivetia.gpclient.model;

import java.io.Serializable;

public class GameMark implements Serializable{
	private static final long serialVersionUID = -1681529916672215479L;
	int appid;
	int star;
	int player_number;
	int category;
	public int getAppid() {
		return appid;
	}
	public void setAppid(int appid) {
		this.appid = appid;
	}
	public int getStar() {
		return star;
	}
	public void setStar(int star) {
		this.star = star;
	}
	public int getPlayer_number() {
		return player_number;
	}
	public void setPlayer_number(int player_number) {
		this.player_number = player_number;
	}
	public int getCategory() {
		return category;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	
	
}
