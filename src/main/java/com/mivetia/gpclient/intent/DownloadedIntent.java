/*
 * Carries a single tab index, which is 0 when the no-argument constructor is used and nothing is
 * set.
 */
package com.mivetia.gpclient.intent;

/**
 * 下载管理跳转参数: the tab to open.
 */
public class DownloadedIntent {
	private int index;

	public DownloadedIntent() {
		super();
	}

	public DownloadedIntent(int index) {
		super();
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
}
