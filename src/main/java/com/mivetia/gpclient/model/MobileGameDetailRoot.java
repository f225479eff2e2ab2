package com.mivetia.gpclient.model;

/**
 * Answer of app/GetGameInfo: the game's details.
 */
public class MobileGameDetailRoot extends CommonCheckModel {
	private MobileGameDetailData data;

	public MobileGameDetailData getData() {
		return data;
	}

	public void setData(MobileGameDetailData data) {
		this.data = data;
	}
}
