/*
 * Holds a media player's progress and its host activity's lifecycle state: whether playback has
 * happened, a start time, the current and previous pause points, and one of the ACTIVITY_ codes.
 * The constructor sets all of these to their starting values; after that they change only through
 * setters.
 */
package com.mivetia.gpclient.model;

public class PlayerStatus {

	public final static int ACTIVITY_UNKOWN = 0;
	public final static int ACTIVITY_ONCREATE = 1;
	public final static int ACTIVITY_ONDESTORYED = 2;
	public final static int ACTIVITY_ONSTOPED = 3;
	
	private boolean hasPlayed;
	/**
	 * Kept as a long, while the pause points are ints.
	 */
	private long startTime = 0;
	private int pauseTime = 0;
	/**
	 * Kept apart from pauseTime so a new pause does not overwrite the earlier resume point.
	 */
	private int lastPauseTime = 0;//上次暂停的播放点
	/**
	 * Holds one of the ACTIVITY_ codes above.
	 */
	private int ActivityStatus = ACTIVITY_UNKOWN;
	
	
	public PlayerStatus(){
		lastPauseTime = 0;
		ActivityStatus = ACTIVITY_UNKOWN;
		hasPlayed = false;
		startTime = 0;
		pauseTime = 0;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public int getPauseTime() {
		return pauseTime;
	}

	public void setPauseTime(int pauseTime) {
		this.pauseTime = pauseTime;
	}

	
	
	public int getLastPauseTime() {
		return lastPauseTime;
	}

	public void setLastPauseTime(int lastPauseTime) {
		this.lastPauseTime = lastPauseTime;
	}

	public int getActivityStatus() {
		return ActivityStatus;
	}

	public void setActivityStatus(int activityStatus) {
		this.ActivityStatus = activityStatus;
	}

	public boolean isHasPlayed() {
		return hasPlayed;
	}

	public void setHasPlayed(boolean hasPlayed) {
		this.hasPlayed = hasPlayed;
	}
	
	
	
}
