/*
 * Sends the user to the login screen or the main screen based on the saved session, then watches
 * network status to check the token again. auth registers this object with ClientNetStatus and
 * EventBus. Each status change then either launches login or runs an AuthToken task. An
 * UnRegisterNetListener event removes both registrations, and until it arrives the Activity passed
 * in is used for every launch.
 */
package com.mivetia.gpclient.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivetia.gpclient.activitys.LoginActivity;
import com.mivetia.gpclient.activitys.MainActivity;
import com.mivetia.gpclient.http.Constants;
import com.mivetia.gpclient.net.ClientNetStatus;
import com.mivetia.gpclient.utils.LogUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAuth implements ClientNetStatus.OnClientNetStatusChangedListener{
	Activity context;
	private int srv_identity;
	private String tokenStr;
	
	public LoginAuth(Activity context) {
		this.context = context;
	}
	
	public LoginAuth auth(){
		ClientNetStatus.RegisiterListener(this);
		EventBus.getDefault().register(this);

		// Reads the same preferences file that AutoLoginTask uses; missing keys fall back to an
		// empty token, identity 0 and account id 0.
		SharedPreferences sharedPreferences = context.getSharedPreferences("yy.account.sp", Context.MODE_PRIVATE);
		tokenStr = sharedPreferences.getString("token","");
		srv_identity = sharedPreferences.getInt("srv_identity",0);
		Long account_id =sharedPreferences.getLong("account_id",0L);

		// Any one of three conditions sends the user to login: no token, no account id, or a saved
		// server identity that differs from Constants.SRV_IDENTITY. For example, a token saved
		// under identity 1 while the constant is 2 forces a new login.
		if (TextUtils.isEmpty(tokenStr)||(account_id==0L)||(Constants.SRV_IDENTITY != srv_identity)) {
			LoginActivity.launch(context, 0);
		}else {
			Intent mainIntent = new Intent(context, MainActivity.class);
			context.startActivity(mainIntent);
		}
		
		return this;
	}

	@Override
	public void OnClientNetStatusChanged(int nClientNetStatus) {
		
		// Status 0 launches login only when no token was loaded; every other status checks the
		// token with the server.
		switch (nClientNetStatus) {
		case 0:
			if (TextUtils.isEmpty(tokenStr)) {
				LoginActivity.launch(context, 0);
			}
			break;
		default:
			AuthToken token = new AuthToken(this.context,tokenStr);
			// The check runs without a dialog on every status change.
			token.setShowDialog(false);
			token.addOnTaskLoadingListener(new GPClientTask.OnTaskLoadingListener<JSONObject>() {
				
				@Override
				public void onTaskLoading(JSONObject result, GPClientTask<?> task,
						Exception e) {
					// Only a parsed reply with a nonzero code forces login; a request error, a
					// null result or a missing code leaves the user where they are.
					if ((e==null)&&(result!= null)&&result.has("code")) {
						try {
							int code = result.getInt("code");
						if (code!=0) {
							LoginActivity.launch(context, 0);
						}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
					
				}
			});
			TaskManager.executeTask(token);
			break;
		}
	}
	
	/**
	 * EventBus delivers posted UnRegisterNetListener events to this method because auth registered
	 * the object; after it runs, status changes no longer reach this instance.
	 */
	public void onEvent(MainActivity.UnRegisterNetListener unRegisterNetListener){
		ClientNetStatus.UnRegisiterListener(this);
		EventBus.getDefault().unregister(this);
		LogUtils.d(getClass().getSimpleName(), "UnregisterNetListener");
	}
}
