package com.mivetia.gpclient.model;

/**
 * Answer of a video detail request.
 */
public class VideoDetailRoot extends CommonCheckModel {
	private VideoDetails data;

	public VideoDetails getData() {
		return data;
	}

	public void setData(VideoDetails data) {
		this.data = data;
	}
}
