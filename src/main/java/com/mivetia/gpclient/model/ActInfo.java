/*
 * Plain bean holding a show flag, a URL and a message, each stored and returned unchanged through
 * its getter and setter, with no checks or defaults.
 */
package com.mivetia.gpclient.model;

public class ActInfo {
	private boolean act_show;
	private String act_url;
	private String act_msg;
	
	
	public boolean isAct_show() {
		return act_show;
	}
	public void setAct_show(boolean act_show) {
		this.act_show = act_show;
	}
	public String getAct_url() {
		return act_url;
	}
	public void setAct_url(String act_url) {
		this.act_url = act_url;
	}
	public String getAct_msg() {
		return act_msg;
	}
	public void setAct_msg(String act_msg) {
		this.act_msg = act_msg;
	}
	
	
}
