package com.mivetia.gpclient.model;

/**
 * Answer telling whether a game has gifts.
 */
public class HasGiftRoot extends CommonCheckModel {
	private HasGift data;

	public HasGift getData() {
		return data;
	}

	public void setData(HasGift data) {
		this.data = data;
	}
}
