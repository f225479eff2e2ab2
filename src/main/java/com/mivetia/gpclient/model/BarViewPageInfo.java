package com.mivetia.gpclient.model;

/**
 * A picture of the cycling ad banner: image url and title.
 */
public class BarViewPageInfo {
	private String url;
	private String content;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
