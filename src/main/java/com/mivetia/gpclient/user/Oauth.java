/*
 * Requests a login token for a user and app from a simulator endpoint, sending the session string
 * st URL-encoded in the query. The constructor fixes every request input. getToken performs the
 * GET through RequestManager and returns the response text, or null if the request throws.
 */
package com.mivetia.gpclient.user;

import com.mivetia.gpclient.http.RequestManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Oauth {
	private long userId;
	private String appId;
	private String st;
	private int sid;
	private boolean user_info;

	public Oauth(long userId, String appId, String st, int sid,
			boolean user_info) {
		this.userId = userId;
		this.appId = appId;
		this.st = st;
		this.sid = sid;
		this.user_info = user_info;
	}

	/**
	 * 得到管道登录的Token
	 */
	public String getToken() {
		String token = null;
		String st = this.st;
		try {
			st = URLEncoder.encode(st, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url;
		// With user_info set, flag=1 is added to the query; otherwise the URL is identical.
		if (!user_info) {
			 url = String.format(
					"http://api.portal.example/simulator/%s/%s?sid=%s&st=%s",
					userId, appId, sid,st);
		} else {
			 url = String.format(
					"http://api.portal.example/simulator/%s/%s?sid=%s&flag=1&st=%s",
					userId, appId, sid,st);
		}
		try {
			token = RequestManager.createProtocol(url,
					RequestManager.METHOD.GET, String.class, null).doRequst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return token;
	}
}
