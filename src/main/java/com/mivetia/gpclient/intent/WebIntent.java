package com.mivetia.gpclient.intent;

import com.mivetia.gpclient.model.WebIntentModel;

/**
 * 网页跳转参数: the page to show, its type and, from BaseIntent, where it was opened from.
 */
public class WebIntent extends BaseIntent {
	private WebIntentModel webIntent;
	private int type;

	public WebIntent() {
		super();
	}

	public WebIntent(WebIntentModel webIntent, String from, int type) {
		super();
		this.webIntent = webIntent;
		setFrom(from);
		this.type = type;
	}

	public WebIntentModel getWebIntent() {
		return webIntent;
	}
	public void setWebIntent(WebIntentModel webIntent) {
		this.webIntent = webIntent;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
