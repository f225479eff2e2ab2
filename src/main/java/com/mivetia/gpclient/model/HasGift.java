/*
 * Carries a single flag telling whether a gift package exists; it defaults to false.
 */
package com.mivetia.gpclient.model;

import java.io.Serializable;

public class HasGift implements Serializable{

	// 是否有礼包
	private boolean hasgift;

	public boolean isHasgift() {
		return hasgift;
	}

	public void setHasgift(boolean hasgift) {
		this.hasgift = hasgift;
	}
	
}
