/*
 * Keeps an in-memory list of message ids marked as read. The list is loaded from the server data
 * cache under type 6 and saved back as one semicolon-joined string each time a new id is read.
 * getInstance creates the shared instance and reloads the list whenever it is null, so a
 * clearCache call is followed by a fresh load.
 */
package com.mivetia.gpclient.db;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MainMsgHistory {
	private static final String TAG = "yiyidb";
	private List<Long> allReadedMsgList = null;
	private static MainMsgHistory instance;
	/**
	 * The context is not used here; getInstance fills the list.
	 */
	public MainMsgHistory(Context mContext) {
	}
	public static synchronized MainMsgHistory getInstance(Context mContext) {
		if (null == instance) {
			instance = new MainMsgHistory(mContext);
		}
		if(instance.allReadedMsgList == null){
			instance.DB2Cache(mContext);
		}
		
		return instance;
	}
	public void clearCache(){
		allReadedMsgList.clear();
		allReadedMsgList = null;
	
	}
	/**
	 * Linear scan; returns false while the list is not loaded.
	 */
	public boolean isReaded(long msgId){
		if(allReadedMsgList != null && allReadedMsgList.size()>0){
			for(int i = 0; i < allReadedMsgList.size();i++){
				if(msgId == allReadedMsgList.get(i)){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Does nothing while the list is unloaded, and a duplicate id skips the write. New ids go to
	 * the front, so list [5] plus 9 becomes [9, 5] and is stored as "9;5;".
	 */
	public void readMsg(Context mContext,long msgId){
		if(allReadedMsgList != null ){
			for(int i = 0; i < allReadedMsgList.size();i++){
				if(msgId == allReadedMsgList.get(i)){
					return;
				}
			}
			allReadedMsgList.add(0,msgId);
			// persist the read list
			cache2DB(mContext);
		}
	}
	private void cache2DB(Context mContext){
		Log.d(TAG, "start cache2DB");
		String history = "";
		if(allReadedMsgList != null){
			for(int i = 0; i < allReadedMsgList.size();i++){
				history += allReadedMsgList.get(i) + ";";
			}
		}
		if(!TextUtils.isEmpty(history)){
			Log.d(TAG, "cache2DB:" + history);
			// Clears first because insertData adds nothing while a row of this type already
			// exists.
			SrvDataCacheHelper.getInstance().clearData(mContext, 6);
			SrvDataCacheHelper.getInstance().insertData(mContext, 6, history);
		}
		
	}
	private void DB2Cache(Context mContext){
		Log.d(TAG, "start DB2Cache");
		try{
			if(allReadedMsgList == null){
				allReadedMsgList = new ArrayList<Long>();
			}
			String history = SrvDataCacheHelper.getInstance().queryData(mContext, 6, 1);
			if(history != null && !TextUtils.isEmpty(history)){
				Log.d(TAG, "DB2Cache:" + history);
				// split drops trailing empty strings, so "9;5;" yields ["9", "5"].
				String[] temp = history.split(";");
				if(temp != null && temp.length > 0 && allReadedMsgList != null){
					for(int i = 0; i < temp.length;i++){
						allReadedMsgList.add(Long.valueOf(temp[i]));
					}
				}else{
					return;
				}
			}
		}catch(Exception ex){
			Log.d(TAG, "Exception:" + ex.toString());
		}
		
	}
}
