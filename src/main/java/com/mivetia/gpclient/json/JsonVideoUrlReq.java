/*
 * Keeps the text of a video-address response and extracts playable URLs from it into normalUrl and
 * crossdomainUrl. parseJson only stores a non-empty response in sResult. parseUrlJson checks three
 * layouts in turn: code plus data holding a url, source plus a V array, or otherwise the flat
 * layout handled by pareseGuluJson. On a JSON error, both parsers clear sResult and crossdomainUrl
 * and return false.
 */
package com.mivetia.gpclient.json;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonVideoUrlReq extends JsonBase {
	private String sResult = "";
	public String crossdomainUrl  = "";
	public String normalUrl  = "";
	@Override
	public boolean parseJson(String json) {
		boolean bResult = false;
		Log.d("JsonVideoUrlReq", json);		
		if(json != null && json.length() > 0){
			bResult = true;
			sResult = json;
		}
		
		return bResult;
	}

	/**
	 * Takes the top-level url, then uses crossdomain if present or else that same url. It then
	 * replaces normalUrl with the first clarityurl entry whose clarity is 1 and whose url is
	 * non-empty. The result is true only when the top-level url is non-empty, even if a clarity
	 * entry later sets normalUrl.
	 */
	private boolean pareseGuluJson(String json)
	{
		boolean bResult = false;
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(json);
			normalUrl = jsonObj.getString("url");
			if(normalUrl.length() > 0)
				bResult = true;
			
			// This copy is taken before the clarity lookup, so without crossdomain this field
			// keeps the top-level url rather than the clarity-1 one.
			crossdomainUrl = normalUrl;
			
			if(jsonObj.has("crossdomain"))
			{
				crossdomainUrl = jsonObj.getString("crossdomain");
			}
			
			if(jsonObj.has("clarityurl"))
			{				
				JSONArray jsonArray = jsonObj.getJSONArray("clarityurl");
				for(int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject jsonObjectItem = jsonArray.getJSONObject(i);					
					int clarity = jsonObjectItem.getInt("clarity");
					String Url = jsonObjectItem.getString("url");

					//sn普清
					if(clarity == 1 && Url.length() > 0)
					{
						normalUrl = Url; 
						break;
					}   
				}
			}					
		} catch (JSONException e) {
			Log.d("JsonVideoUrlReq", "解析异常");
			e.printStackTrace();
			
			bResult = false;
			sResult = "";
			crossdomainUrl  = "";
		}
		return bResult;
	}
	
	public boolean parseUrlJson(String json)
	{
		boolean bResult = false;
		try
		{
			JSONObject jsonObj = new JSONObject(json);
			// Only code 0 with a url inside data succeeds; any other code returns false and leaves
			// the fields unchanged.
			if(jsonObj.has("code") && jsonObj.has("data"))//方式1解析
			{
				int code = jsonObj.getInt("code");
				if(code == 0)
				{
					String data = jsonObj.getString("data");
					JSONObject subjsonObj = new JSONObject(data);
					if(subjsonObj.has("url"))
					{
						normalUrl = subjsonObj.getString("url");
						bResult = true;
					}
				}				
			}else if(jsonObj.has("source") && jsonObj.has("V")){//方式2解析
				
				JSONArray jsonArray = jsonObj.getJSONArray("V");
				for(int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject jsonObjectItem = jsonArray.getJSONObject(i);
					if(jsonObjectItem.has("U"))//U
					{
						String realUrl = jsonObjectItem.getString("U");    
						Log.d("HttpClientForPlayer", "realUrl:" + realUrl);	
						normalUrl = realUrl;
						bResult = true;
						break;
					}
				}		
			}else{//方式3解析
				// Every other object shape goes to pareseGuluJson, which throws its own JSON
				// errors if url is absent and catches them itself.
				bResult = pareseGuluJson(json);
			}

		} catch (JSONException e)
		{
			Log.d("JsonVideoUrlReq", "解析异常");
			e.printStackTrace();
			
			// normalUrl is not reset here, so it can still hold a value from an earlier successful
			// parse.
			bResult = false;
			sResult = "";
			crossdomainUrl  = "";
		}
		return bResult;
	}
	
	public String getsResult() {
		return sResult;
	}
	public void setsResult(String sResult) {
		this.sResult = sResult;
	}
}
