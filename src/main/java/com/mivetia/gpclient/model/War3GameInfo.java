package com.mivetia.gpclient.model;

import java.util.List;

/**
 * The config of a war3 game page: its tabs.
 */
public class War3GameInfo {
	private List<War3TabBar> tab_bar;

	public List<War3TabBar> getTab_bar() {
		return tab_bar;
	}

	public void setTab_bar(List<War3TabBar> tab_bar) {
		this.tab_bar = tab_bar;
	}
}
