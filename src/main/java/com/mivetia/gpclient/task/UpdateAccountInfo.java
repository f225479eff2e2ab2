/*
 * Sends one profile field change for the stored account and reports a message string back on the
 * main thread. The caller builds the task with an update type and name/value pairs, sets an
 * OnDataLoaded callback and calls exc. exc attaches a loading listener, turns off the dialog and
 * submits the task. onTaskLoading picks the endpoint by type and sends the pairs plus the stored
 * token and user id as JSON through GPClientProtocol.upDateAccountInfo.
 */
package com.mivetia.gpclient.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.mivetia.gpclient.model.NameValue;
import com.mivetia.gpclient.user.LocalAccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared with the raw type, so onTaskLoading returns Object while exc's listener is typed for
 * JSONObject.
 */
public class UpdateAccountInfo extends GPClientTask{

	private NameValue[] nameValues;
	public static final int UPDATEUSERHEADIMG = 1;
	public static final int UPDATEUSERSEX = 2;
	public static final int UPDATEUSERAREA = 3;
	public static final int UPDATEUSERPERSIGN = 4;
	public static final int UPDATEUSERNICKNAME = 5;
	public static final int UPDATEEMAIL = 6;
	/**
	 * Read only when the reply arrives, so it can be set at any time before then.
	 */
	public OnDataLoaded onDataLoaded;
	private int updateType;
	

	public UpdateAccountInfo(Context context , int updateType,NameValue...nameValues) {
		super(context);
		this.updateType = updateType;
		this.nameValues =nameValues;
	}
	
	public void setOnDataLoaded(OnDataLoaded onDataLoaded){
		this.onDataLoaded = onDataLoaded;
	}

	@Override
	protected Object onTaskLoading() throws Exception {
		Object object = null;
		// Each type constant maps to one endpoint, and the payload is built the same way for all
		// of them.
		if (UPDATEUSERHEADIMG == updateType) {
			object = GPClientProtocol.upDateAccountInfo(buildJson(), "http://api.gpclient.example/YYMEAppSrv/Account/UpdateUserHeadImg/");
		}else if (UPDATEUSERSEX == updateType) {
			object = GPClientProtocol.upDateAccountInfo(buildJson(), "http://api.gpclient.example/YYMEAppSrv/Account/UpdateUserSex/");
		}else if (UPDATEUSERAREA == updateType){
			object = GPClientProtocol.upDateAccountInfo(buildJson(), "http://api.gpclient.example/YYMEAppSrv/Account/UpdateUserArea/");
		}else if (UPDATEUSERPERSIGN == updateType) {
			object = GPClientProtocol.upDateAccountInfo(buildJson(), "http://api.gpclient.example/YYMEAppSrv/Account/UpdateUserPerSign/");
		}else if (UPDATEUSERNICKNAME == updateType) {
			object = GPClientProtocol.upDateAccountInfo(buildJson(), "http://api.gpclient.example/YYMEAppSrv/Account/UpdateUserName/");
		}
		return object;
	}
	
	public void exc(){
		// Registered before executeTask so that it is in place when doInBackground notifies the
		// loading listeners.
		this.addOnTaskLoadingListener(new OnTaskLoadingListener<JSONObject>() {

			@Override
			public void onTaskLoading(final JSONObject data, GPClientTask<?> task,
					Exception e) {
				// A thrown request error reports the empty string directly, without switching
				// threads.
				if (e!=null) {
					if (onDataLoaded != null) {
						onDataLoaded.onFinish("");
					}
				}else if (data!=null) {
					// Posting to the context's main looper moves the callback onto the main
					// thread; context is still set at this point because it is cleared only in
					// onPostExecute.
					Handler handler = new Handler(context.getMainLooper());
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							String msg;
							try {
								msg = data.getString("msg");
								int code = data.getInt("code");
								// A nonzero code with a non-empty msg passes msg through, any
								// other parsed reply passes the fixed marker "#######", and a
								// missing msg or code passes the empty string. For example,
								// {"code":3,"msg":"x"} gives "x" and {"code":0,"msg":"ok"} gives
								// the marker.
								if (!TextUtils.isEmpty(msg)&&(code!=0)) {
									if (onDataLoaded!=null) {
										onDataLoaded.onFinish(msg);
									}
								}else {
									if (onDataLoaded!=null) {
										onDataLoaded.onFinish("#######");
									}
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
								if (onDataLoaded!=null) {
									onDataLoaded.onFinish("");
								}
							}
							
						}
					});
				}
				
			}
		});
		// With the dialog off, the update shows nothing on screen and skips the minimum display
		// delay.
		this.setShowDialog(false);
		TaskManager.executeTask(this);
	}
	
	private String buildJson(){
		JSONObject jsonObject = new JSONObject();
		
		try {
			// nameValues is empty rather than null when the constructor gets no pairs; Token and
			// UserId are added after the pairs and replace any pair with the same name.
			for (NameValue nam : nameValues) {
				jsonObject.put(nam.name, nam.value);
			}
			jsonObject.put("Token", LocalAccountInfo.getInstance(context).getToken());
			jsonObject.put("UserId", LocalAccountInfo.getInstance(context).getAccount_id());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	public interface OnDataLoaded{
		void onFinish(String msg);
	}
}
