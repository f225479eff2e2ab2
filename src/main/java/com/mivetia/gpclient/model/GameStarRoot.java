package com.mivetia.gpclient.model;

/**
 * Answer of get_apps_star_info: the game's star rating.
 */
public class GameStarRoot extends CommonCheckModel {
	private GameStar data;

	public GameStar getData() {
		return data;
	}

	public void setData(GameStar data) {
		this.data = data;
	}
}
