/*
 * Event carrying an integer type, 0 unless set; the BaseJsonMode constructor ignores its argument,
 * leaving type at 0.
 */
package com.mivetia.gpclient.service;

import com.mivetia.gpclient.model.BaseJsonMode;

public class MobileGameDownRefreshEvent {
	private int type = 0;
	
	public MobileGameDownRefreshEvent(BaseJsonMode basemode) {
	}
	
	public MobileGameDownRefreshEvent(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	
	
}
