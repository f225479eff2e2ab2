/*
 * Task that checks a saved token through GPClientProtocol.authToken; its result is null when the
 * reply is not valid JSON.
 */
package com.mivetia.gpclient.task;

import android.content.Context;

import org.json.JSONObject;

public class AuthToken extends GPClientTask<JSONObject>{

	private String tokenStr;
	
	public AuthToken(Context context,String tokenStr) {
		super(context);
		this.tokenStr = tokenStr;
	}

	@Override
	protected JSONObject onTaskLoading() throws Exception {
		return GPClientProtocol.authToken(tokenStr);
	}

}
