/*
 * Stores and reads string values in a private SharedPreferences file named "im_data" followed by
 * the account ID. Every method reopens that same file through the Context it is given. Writes go
 * through commit(), so they finish on the calling thread.
 */
package com.mivetia.gpclient.im.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.mivetia.gpclient.user.LocalAccountInfo;

import java.util.Map;

public class SPDataManager
{
	private String spNmeEnd = "im_data";
	/**
	 * The name is fixed when the object is constructed, so a later change to
	 * LocalAccountInfo.accountID does not move this instance to another file.
	 */
	private String spNme = spNmeEnd+LocalAccountInfo.accountID;

	
	public void saveObject(Context context, String keyName, String value)
	{
		SharedPreferences sp = context.getSharedPreferences(spNme, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(keyName, value);
		edit.commit();
	}

	public String getObject(Context context, String keyName)
	{
		SharedPreferences sp = context.getSharedPreferences(spNme, Context.MODE_PRIVATE);
		// Returns null when the key is absent.
		return sp.getString(keyName, null);
	}

	@SuppressLint("CommitPrefEdits")
	public void remove(Context context, String key)
	{
		SharedPreferences sp = context.getSharedPreferences(spNme, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The commit below still runs when the key is missing, writing an empty edit.
		if (contains(context, key))
		{
			editor.remove(key);
		}
		editor.commit();
	}

	@SuppressLint("CommitPrefEdits")
	public void clear(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences(spNme, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}

	public boolean contains(Context context, String key)
	{
		SharedPreferences sp = context.getSharedPreferences(spNme, Context.MODE_PRIVATE);
		return sp.contains(key);
	}

	public Map<String, ?> getAll(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences(spNme, Context.MODE_PRIVATE);
		return sp.getAll();
	}


}
