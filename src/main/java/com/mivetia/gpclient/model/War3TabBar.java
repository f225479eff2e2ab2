package com.mivetia.gpclient.model;

/**
 * A tab of a war3 game page: its name, its url and type (1 a web page).
 */
public class War3TabBar {
	private String title_name;
	private String title_url;
	private int type;

	public String getTitle_name() {
		return title_name;
	}

	public void setTitle_name(String title_name) {
		this.title_name = title_name;
	}

	public String getTitle_url() {
		return title_url;
	}

	public void setTitle_url(String title_url) {
		this.title_url = title_url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
