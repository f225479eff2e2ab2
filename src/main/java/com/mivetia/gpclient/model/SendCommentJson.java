/*
 * Collects a comment request body, each value set one by one before it is written out: the
 * target's id and type, the comment text, extra JSON text about the target, and the sender's id,
 * name, head id and token.
 */
package com.mivetia.gpclient.model;

import com.alibaba.fastjson.PropertyNamingStrategy;
import com.alibaba.fastjson.annotation.JSONType;

/**
 * Request of Comment/SendComment: a comment of the user (id, name, head icon, token) on a thing (id, type, its JSON).
 */
@JSONType(naming = PropertyNamingStrategy.PascalCase)
public class SendCommentJson {
	/**
	 * With PascalCase naming, fastjson writes keys such as Id, Type, Content and JsonData.
	 */
	private int id;
	private int type;
	private String content;
	/**
	 * jsonData is a String holding JSON, so fastjson writes it as one quoted text value rather
	 * than as a nested object.
	 */
	private String jsonData;
	private long userId;
	private String userName;
	private long headId;
	private String token;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getJsonData() {
		return jsonData;
	}

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getHeadId() {
		return headId;
	}

	public void setHeadId(long headId) {
		this.headId = headId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
