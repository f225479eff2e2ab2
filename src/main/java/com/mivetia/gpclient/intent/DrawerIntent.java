/*
 * Bundles four values for opening a source detail screen, set all at once through the
 * four-argument constructor or one by one through setters.
 */
package com.mivetia.gpclient.intent;

/**
 * 消息来源详情跳转参数: the source id and title, how it is shown and where it comes from.
 */
public class DrawerIntent {
	private int id;
	private String title;
	private int showType;
	/**
	 * from is an int code here, unlike the String from field of BaseIntent, and it is 0 until set.
	 */
	private int from;

	public DrawerIntent() {
		super();
	}

	public DrawerIntent(int id, String title, int showType, int from) {
		super();
		this.id = id;
		this.title = title;
		this.showType = showType;
		this.from = from;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getShowType() {
		return showType;
	}
	public void setShowType(int showType) {
		this.showType = showType;
	}
	public int getFrom() {
		return from;
	}
	public void setFrom(int from) {
		this.from = from;
	}
}
