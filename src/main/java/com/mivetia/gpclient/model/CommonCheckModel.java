package com.mivetia.gpclient.model;

/**
 * Plain answer of a request: code 0 is success, msg the server's text. Base of the answers that carry typed data.
 */
public class CommonCheckModel {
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
