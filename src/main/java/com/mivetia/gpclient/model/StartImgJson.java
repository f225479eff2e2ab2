/*
 * Reads a launch-screen image address from a response whose "data" value is itself a JSON string
 * holding "cover_url", and keeps it for getImgUrl.
 */
package com.mivetia.gpclient.model;

import org.json.JSONException;
import org.json.JSONObject;

/** 启动界面图片url json对象
 * 
 *
 */
public class StartImgJson {

	private String imgUrl = null;
	
	public String getImgUrl() {
		return imgUrl;
	}


	/**
	 * 解析json 格式：data 字段为包含 cover_url 的 json 字符串
	 * @param jsonStr
	 * @return 解析是否成功
	 */
	public boolean parseJson(String jsonStr){
		// A missing "data" or "cover_url" key throws, which returns false and leaves imgUrl as it
		// was.
		boolean bResult = false;
		try {
			JSONObject obj = new JSONObject(jsonStr);
			String data = obj.getString("data");
			// An empty "data" still returns true but keeps imgUrl unchanged, null on a fresh
			// object.
			if(data != null && data.length() > 0) {
				obj = new JSONObject(data);
				imgUrl = obj.getString("cover_url");
			}
			
			
			bResult = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bResult;
	}
	
	
	
}
