/*
 * Builds the body of a follow request; every value is fixed in the constructor and only getters
 * exist, so an instance cannot change after it is made.
 */
package com.mivetia.gpclient.model;

import com.alibaba.fastjson.PropertyNamingStrategy;
import com.alibaba.fastjson.annotation.JSONType;

/**
 * Request of Video/AttentFamou: the user (id, name, token, head icon) follows or unfollows an uploader.
 */
@JSONType(naming = PropertyNamingStrategy.PascalCase)
public class AttentionUp {
	/**
	 * With PascalCase naming, fastjson writes each property with an initial capital, for example
	 * UploaderId, UserName and HeadImg.
	 */
	private long uploaderId;
	private long userId;
	private String userName;
	private String token;
	private long headImg;

	public AttentionUp(long uploaderId, long userId, String userName, String token, long headImg) {
		this.uploaderId = uploaderId;
		this.userId = userId;
		this.userName = userName;
		this.token = token;
		this.headImg = headImg;
	}

	public long getUploaderId() {
		return uploaderId;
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

	public long getHeadImg() {
		return headImg;
	}
}
