package com.mivetia.gpclient.model;

/**
 * Answer of Video/QueryVideoSearchPrerList: the games and uploaders to filter videos by.
 */
public class VideoCategory extends CommonCheckModel {
	private Category data;

	public Category getData() {
		return data;
	}

	public void setData(Category data) {
		this.data = data;
	}
}
