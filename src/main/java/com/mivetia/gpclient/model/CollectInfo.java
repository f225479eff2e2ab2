/*
 * Plain record of a favourite entry with an id, a type, text and an int time value. Each value is
 * stored and returned unchanged through its getter and setter, with no validation.
 */
package com.mivetia.gpclient.model;

public class CollectInfo {
	private int favid;
	private int favtype;
	private String favtext;
	private int time;
	
	public int getFavid() {
		return favid;
	}
	public void setFavid(int favid) {
		this.favid = favid;
	}
	
	public int getFavtype() {
		return favtype;
	}
	public void setFavtype(int favtype) {
		this.favtype = favtype;
	}
	public String getFavtext() {
		return favtext;
	}
	public void setFavtext(String favtext) {
		this.favtext = favtext;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	
	
	
}
