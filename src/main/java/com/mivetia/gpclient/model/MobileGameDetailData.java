/*
 * Wraps a single MobileGameDetail in the info field, which stays null until setInfo is called.
 */
package com.mivetia.gpclient.model;

import java.io.Serializable;

public class MobileGameDetailData implements Serializable{
	/*
	 * 手机游戏基本数据
	 */
	private MobileGameDetail info;

	public MobileGameDetail getInfo() {
		return info;
	}

	public void setInfo(MobileGameDetail info) {
		this.info = info;
	}
	
	
}
