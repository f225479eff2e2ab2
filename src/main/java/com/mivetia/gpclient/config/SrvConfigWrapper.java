/*
 * Base for the remote config loader: getInstance lazily creates one GuluSrvConfig and hands it out
 * under this type, so calls dispatch to its overrides. The base methods do nothing or return true,
 * except parseJson, which checks that the text is non-empty JSON. The inner handler, bound to the
 * instance that created it, logs each response and passes successful bodies to that instance's
 * parseJson.
 */
package com.mivetia.gpclient.config;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mivetia.gpclient.model.MsgItem;
import com.mivetia.gpclient.utils.StringUtils;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class SrvConfigWrapper {
	protected static final String TAG = "SrvConfigWrapper";
	public static final String CONFIG_KEY_PLAYER = "yiyi_player_config";
	public static final String CONFIG_KEY_MOBILEAD = "app_mobile_ad";
	public static final String CONFIG_KEY_HOTMSG = "app_hot_msg";
	
	private static GuluSrvConfig instance = null;
	public static SrvConfigWrapper getInstance()
	{
	    if(instance == null) {
	    	instance = new GuluSrvConfig();
	    }    
	    return instance;
	}
	
    public void getConfig(String key) {
    }
    
    public boolean parseMobileAdJson(String jsonResult, List<MsgItem> OnAdArr) {
    	return true;
    }
    
    public boolean parseHotMsgJson(String jsonResult, List<MsgItem> OnMessageItemArr) {
    	return true;
    }
    
    public boolean parseJson(String jsonResult, String key) {
    	// Subclasses call this first and do their own parsing only when it returns true.
    	return jsonResult != null && !jsonResult.isEmpty() && StringUtils.isJson(jsonResult);
    }
    
    @SuppressWarnings("deprecation")
	protected class MyTextHttpResponseHandler extends TextHttpResponseHandler{
		private String key= "";
		public MyTextHttpResponseHandler(String key){
			this.key = key;
		}
		@Override
		public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
			Log.d(TAG, "key:"+key+ "Failure reason:"+responseString);
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers,String responseString) {
			Log.d(TAG, "key:"+key+ "Success result:"+responseString);
			parseJson(responseString, key);
		}
    }
    
}
