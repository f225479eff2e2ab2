/*
 * Builds the body of a video like request; every value is given to the constructor and read
 * through getters, and there are no setters.
 */
package com.mivetia.gpclient.model;

import com.alibaba.fastjson.PropertyNamingStrategy;
import com.alibaba.fastjson.annotation.JSONType;

/**
 * Request of Video/UpVideo: the user (id, name, token) likes a video (type 1).
 */
@JSONType(naming = PropertyNamingStrategy.PascalCase)
public class LikeVideoParam {
	/**
	 * PascalCase naming makes fastjson write keys such as VideoId, UserId, Token and Type.
	 */
	private long videoId;
	private long userId;
	private String userName;
	private String token;
	private int type;

	public LikeVideoParam(long videoId, long userId, String userName, String token, int type) {
		this.videoId = videoId;
		this.userId = userId;
		this.userName = userName;
		this.token = token;
		this.type = type;
	}

	public long getVideoId() {
		return videoId;
	}

	public long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getToken() {
		return token;
	}

	public int getType() {
		return type;
	}
}
