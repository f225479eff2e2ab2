/*
 * Request body reporting one watched video. The PascalCase naming in @JSONType makes fastjson
 * write the getters as VideoId, UserId and Token.
 */
package com.mivetia.gpclient.model;

import com.alibaba.fastjson.PropertyNamingStrategy;
import com.alibaba.fastjson.annotation.JSONType;

/**
 * Request of Video/WatchVideo: the user (id, token) has watched a video.
 */
@JSONType(naming = PropertyNamingStrategy.PascalCase)
public class VideoPlayNum {
	private long videoId;
	private long userId;
	private String token;

	/**
	 * All three values are fixed here, since there are no setters.
	 */
	public VideoPlayNum(long videoId, long userId, String token) {
		this.videoId = videoId;
		this.userId = userId;
		this.token = token;
	}

	public long getVideoId() {
		return videoId;
	}

	public long getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}
}
