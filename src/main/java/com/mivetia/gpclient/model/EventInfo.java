/*
 * Plain bean holding a show flag, a URL and a message, each stored and returned unchanged by its
 * getter and setter, with the same shape as ActInfo.
 */
package com.mivetia.gpclient.model;

public class EventInfo {
	private boolean event_show;
	private String event_url;
	private String event_msg;
	
	
	public boolean isEvent_show() {
		return event_show;
	}
	public void setEvent_show(boolean event_show) {
		this.event_show = event_show;
	}
	public String getEvent_url() {
		return event_url;
	}
	public void setEvent_url(String event_url) {
		this.event_url = event_url;
	}
	public String getEvent_msg() {
		return event_msg;
	}
	public void setEvent_msg(String event_msg) {
		this.event_msg = event_msg;
	}
	
	
}
