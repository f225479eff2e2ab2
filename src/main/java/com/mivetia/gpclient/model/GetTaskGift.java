package com.mivetia.gpclient.model;

import com.alibaba.fastjson.PropertyNamingStrategy;
import com.alibaba.fastjson.annotation.JSONType;

/**
 * Request of task/TaskAward: the user (id, token) takes the award of a task.
 */
@JSONType(naming = PropertyNamingStrategy.PascalCase)
public class GetTaskGift {
	private long userId;
	private String token;
	private long taskId;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}
}
