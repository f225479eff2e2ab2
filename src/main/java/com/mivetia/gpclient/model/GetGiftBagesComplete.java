package com.mivetia.gpclient.model;

/**
 * Answer data of gift/receive: status and the gift code got.
 */
public class GetGiftBagesComplete {
	private int status;
	private String gift_code;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getGift_code() {
		return gift_code;
	}

	public void setGift_code(String gift_code) {
		this.gift_code = gift_code;
	}
}
