package com.mivetia.gpclient.im.model;

import com.mivetia.gpclient.model.MsgItem;

/**
 * The "yiyi_hot_new" config: whether to show the hot news item, and the item.
 */
public class HotNewConfig {
	private boolean show;
	private MsgItem data;

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public MsgItem getData() {
		return data;
	}

	public void setData(MsgItem data) {
		this.data = data;
	}
}
