/*
 * Task that logs in with an account name and password through AccountLogic.login and returns its
 * JSON reply; it is built non-cancelable with the given tip message.
 */
package com.mivetia.gpclient.task;

import android.content.Context;
import android.util.Log;

import com.mivetia.gpclient.user.AccountLogic;

import org.json.JSONObject;

public class LoginTask extends GPClientTask<JSONObject> {

	private final String acccountName;
	private final String password;
	Context context;
	private String[] isResgisterLogin;

	public LoginTask(Context mContext, String tipMsg, String accountName, String password, String... isResgisterLogin) {
		super(mContext, tipMsg, false);
		this.context = mContext;
		this.acccountName = accountName;
		this.password = password;
		this.isResgisterLogin = isResgisterLogin;
	}

	@Override
	protected JSONObject onTaskLoading() throws Exception {
		AccountLogic accountLogic = new AccountLogic();
		// The password is passed as given, in the same position where AutoLoginTask passes the
		// saved MD5 value.
		JSONObject object = accountLogic.login(context, acccountName, password, "1021");
		Log.e("type-----", object.toString());
		return object;
	}
}
