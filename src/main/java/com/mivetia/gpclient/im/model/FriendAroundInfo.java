package com.mivetia.gpclient.im.model;

/**
 * A user near me as get_near_user_list lists it: account id, distance in km and text (UserInfo JSON).
 */
public class FriendAroundInfo {
	private String account_id;
	private String distance;
	private String text;

	public String getAccount_id() {
		return account_id;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
