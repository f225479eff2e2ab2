package com.mivetia.gpclient.im.event;

/**
 * Event carrying the real video url answered to HttpClientForPlayer, or null when it failed.
 */
public class VideoRealUrlEvent {
	private String url;

	public VideoRealUrlEvent(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
