/*
 * Serializable record of a game a friend is in: the game name, start time, channel name, room area
 * name and id, and area name, all kept as strings. Each is read and written through a plain
 * accessor with no checks.
 */
package com.mivetia.gpclient.model;

import java.io.Serializable;

public class FriendStatueGameInfo implements Serializable {
	private static final long serialVersionUID = -6623234290268649581L;
	/**
	 * These fields have package access, so classes in this package can read and write them without
	 * the accessors.
	 */
	String gameName;
	String startTime;
	String channelName;
	String roomNameArea;
	String roomNameAreaId;
	String areaName;
	
	public String getRoomNameArea() {
		return roomNameArea;
	}
	public void setRoomNameArea(String roomNameArea) {
		this.roomNameArea = roomNameArea;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public String getRoomNameAreaId() {
		return roomNameAreaId;
	}
	public void setRoomNameAreaId(String roomNameAreaId) {
		this.roomNameAreaId = roomNameAreaId;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getGameName() {
		return gameName;
	}
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	
}
