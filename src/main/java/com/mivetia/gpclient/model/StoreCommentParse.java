/*
 * Holds one record of six fields (id, title, contentLink, shareLink, type, param). A record can be
 * filled from a JSON string, set directly, or written back out as JSON. The String constructor
 * runs parseJson, and isValid() reports whether that parse succeeded. Gen2Json writes the same six
 * keys that parseJson reads.
 */
package com.mivetia.gpclient.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreCommentParse {

	private static final String TAG = "StoreCommentParse";
	
	/**
	 * Only parseJson and setValid change this, so the field constructor and the no-arg constructor
	 * both leave it false.
	 */
	private boolean isValid = false;
	
	private long id = 0L;
	private String title;
	private String contentLink;
	private String shareLink;
	private int type;
	private String param;

	public StoreCommentParse(long id, String title, String contentLink, String shareLink, int type, String param) {
		super();
		this.id = id;
		this.title = title;
		this.contentLink = contentLink;
		this.shareLink = shareLink;
		this.type = type;
		this.param = param;
	}
	
	public StoreCommentParse() {
	}

	/**
	 * For null or empty input nothing is parsed, so id stays 0, the strings stay null and isValid
	 * stays false.
	 */
	public StoreCommentParse(String sJson){
		parseJson(sJson);
	}
	
	public boolean isValid() {
		return isValid;
	}
	
	/**
	 * Resets isValid first so a failed parse never reports success. Each missing key gets a
	 * default: 0 for id and type, "" for the strings. So {"id":5} parses as valid with id 5, type
	 * 0 and four empty strings. A key whose value can't be read as the requested type throws
	 * JSONException. Fields assigned before that key keep their new values while isValid ends
	 * false.
	 */
	private boolean parseJson(String sJson){
		isValid = false;
		if (sJson == null || sJson.isEmpty()) {
			return isValid;
		}
		try {
			JSONObject jsonObj = new JSONObject(sJson);
			if(jsonObj.has("id")){
				id = jsonObj.getLong("id");
			}else{
				id = 0L;
			}
			if(jsonObj.has("title")){
				title = jsonObj.getString("title");
			}else{
				title = "";
			}
			if(jsonObj.has("contentLink")){
				contentLink = jsonObj.getString("contentLink");
			}else{
				contentLink = "";
			}
			if(jsonObj.has("shareLink")){
				shareLink = jsonObj.getString("shareLink");
			}else{
				shareLink = "";
			}
			if(jsonObj.has("type")){
				type = jsonObj.getInt("type");
			}else{
				type = 0;
			}
			if(jsonObj.has("param")){
				param = jsonObj.getString("param");
			}else{
				param = "";
			}
			isValid = true;
		} catch (JSONException e) {
			e.printStackTrace();
			isValid = false;
		}	
		return isValid;
	}
	
	/**
	 * Returns "" if building the object throws; the resulting text is also logged at debug level.
	 */
	public String Gen2Json() {
		String sJson = "";
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("id", id);
			jsonObj.put("title", title);
			jsonObj.put("contentLink", contentLink);
			jsonObj.put("shareLink", shareLink);
			jsonObj.put("type", type);	
			jsonObj.put("param", param);			
			sJson = jsonObj.toString();
			Log.d(TAG, "json:" + sJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sJson;
	}

	@Override
	public String toString() {
		return "StoreCommentParse [isValid=" + isValid + ", id=" + id
				+ ", title=" + title + ", contentLink=" + contentLink
				+ ", shareLink=" + shareLink + ", type=" + type + ", param="
				+ param + "]";
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContentLink() {
		return contentLink;
	}

	public void setContentLink(String contentLink) {
		this.contentLink = contentLink;
	}

	public String getShareLink() {
		return shareLink;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	/**
	 * Lets a caller mark a record built with the field constructor as valid, since otherwise only
	 * parseJson sets the flag.
	 */
	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}	
}
