package com.mivetia.gpclient.model;

/**
 * The common server reply {"code":0,"msg":"...","data":"..."}: code 0 is success, and data is
 * JSON text that callers parse again into their own bean.
 */
public class BaseJsonMode {
	private int code;
	private String msg;
	private String data;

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
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
}
