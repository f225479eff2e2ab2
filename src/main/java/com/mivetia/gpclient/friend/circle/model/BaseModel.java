package com.mivetia.gpclient.friend.circle.model;

/**
 * Result of a friend circle request: code 0 is success, msg the server's text.
 */
public class BaseModel {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
