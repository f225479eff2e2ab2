/*
 * Holds a mobile game's ID, name and icon string for passing to a detail screen, with no
 * validation.
 */
package com.mivetia.gpclient.intent;

public class MobileGameDetailIntent {

	private  int mobile_game_id;
	
	private String mobile_game_name;
	
	private String mobile_game_icon;

	public int getMobile_game_id() {
		return mobile_game_id;
	}

	public void setMobile_game_id(int mobile_game_id) {
		this.mobile_game_id = mobile_game_id;
	}

	public String getMobile_game_name() {
		return mobile_game_name;
	}

	public void setMobile_game_name(String mobile_game_name) {
		this.mobile_game_name = mobile_game_name;
	}

	public String getMobile_game_icon() {
		return mobile_game_icon;
	}

	public void setMobile_game_icon(String mobile_game_icon) {
		this.mobile_game_icon = mobile_game_icon;
	}

	/**
	 * Leaves the ID at 0 and both strings null until the setters are called.
	 */
	public MobileGameDetailIntent() {
		super();
	}

	public MobileGameDetailIntent(int mobile_game_id, String mobile_game_name, String mobile_game_icon) {
		super();
		this.mobile_game_id = mobile_game_id;
		this.mobile_game_name = mobile_game_name;
		this.mobile_game_icon = mobile_game_icon;
	}
	
	
	
}
