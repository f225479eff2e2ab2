/*
 * Fetches named remote configuration documents and turns their JSON into app state. getConfig
 * requests the base config URL plus the key; on success the inherited response handler passes the
 * body to parseJson, which for the player key picks the PlayerConfig entry matching this app
 * version and copies it into the static SrvConfig. parseMobileAdJson and parseHotMsgJson instead
 * fill a caller's MsgItem list from an ads or feeds array. Each parser expects an outer object
 * whose "config" value is parsed again as JSON, e.g. {"config":"{\"ads\":[...]}"}.
 */
package com.mivetia.gpclient.config;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.mivetia.gpclient.model.MsgItem;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.update.ApkUpdate;
import com.mivetia.gpclient.utils.UrlUitls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuluSrvConfig extends SrvConfigWrapper {
	
	@Override
	public void getConfig(String key) {
		super.getConfig(key);
    	// The handler carries the key so the response body is parsed under the key that was
    	// requested.
    	String url = UrlUitls.GULU_CONFIG_URL + key; 
        RestClient.getInstance().get(url, new MyTextHttpResponseHandler(key));
    }
	
	@Override
	public boolean parseMobileAdJson(String jsonResult, List<MsgItem> OnAdArr) {
		try {
			JSONObject configjsonObj = new JSONObject(jsonResult);
			if (configjsonObj.has("config")) {
				String content = configjsonObj.getString("config");
				JSONObject jsonObj = new JSONObject(content);
				JSONArray jsonArray = jsonObj.getJSONArray("ads");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject adItem = jsonArray.getJSONObject(i);
					String title = "";
					String imgUrl = "";
					String shareUrl = "";
					String linkUrl = "";
					int id = 0;
					int type = 0;
					if (adItem.has("type")) {
						type = adItem.getInt("type");
					}
					if (adItem.has("id")) {
						id = adItem.getInt("id");
					}
					if (adItem.has("title")) {
						title = adItem.getString("title");
					}

					if (adItem.has("imageurl")) {
						imgUrl = adItem.getString("imageurl");
					}
					if (adItem.has("linkurl")) {
						linkUrl = adItem.getString("linkurl");
					}
					if (adItem.has("shareurl")) {
						shareUrl = adItem.getString("shareurl");
					}
					// An ad with no share URL shares its link URL instead.
					if (shareUrl == null || shareUrl.isEmpty()) {
						shareUrl = linkUrl;
					}

					MsgItem item = new MsgItem();
					item.setMessageId(id);
					item.setContentid(id);
					item.setImgurl(imgUrl);
					item.setMessagelinkUrl(linkUrl);
					item.setShareUrl(shareUrl);
					item.setTitle(title);
					item.setMessageType(type);
					OnAdArr.add(item);
				}
				return true;
			}
		} catch (Exception e) {
			Log.d(TAG, "e:" + e.toString());
		}
		return true;
	}

	@Override
	public boolean parseHotMsgJson(String jsonResult, List<MsgItem> OnMessageItemArr) {

		if (OnMessageItemArr == null || jsonResult == null || jsonResult.isEmpty()) {

			return true;
		}
		try {
			JSONObject configjsonObj = new JSONObject(jsonResult);
			if (configjsonObj.has("config")) {
				String content = configjsonObj.getString("config");
				JSONObject jsonObj = new JSONObject(content);
				JSONArray jsonArray = jsonObj.getJSONArray("feeds");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject feedsitem = jsonArray.getJSONObject(i);
					MsgItem item = new MsgItem();
					String title = "";
					String description = "";
					String imgUrl = "";
					String shareUrl = "";
					String linkUrl = "";
					int contentid = 0;
					int type = 0;
					if (feedsitem.has("type"))
						type = feedsitem.getInt("type");

					if (feedsitem.has("id"))
						contentid = feedsitem.getInt("id");

					if (feedsitem.has("title"))
						title = feedsitem.getString("title");

					if (feedsitem.has("content")) {
						description = feedsitem.getString("content");
					}

					if (feedsitem.has("imageurl"))
						imgUrl = feedsitem.getString("imageurl");

					if (feedsitem.has("shareurl"))
						shareUrl = feedsitem.getString("shareurl");

					if (feedsitem.has("linkurl"))
						linkUrl = feedsitem.getString("linkurl");

					item.setTopMostMsg(true);
					item.setImgurl(imgUrl);
					item.setTitle(title);
					item.setMessageType(type);
					item.setMessagelinkUrl(linkUrl);
					item.setShareUrl(shareUrl);
					item.setDescription(description);
					// Timestamp and message id count down from their maximums by array index: feed
					// 0 gets message id 2147483647, feed 1 gets 2147483646, so earlier feeds carry
					// larger values; the server id goes to content id.
					item.setTimestamp(Long.MAX_VALUE - i);
					item.setMessageId(Integer.MAX_VALUE - i);
					item.setContentid(contentid);

					OnMessageItemArr.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return true;
	}
	
	
	@Override
	public boolean parseJson(String jsonResult, String key) {
		// Only the player key is handled here, and only when the base check found non-empty valid
		// JSON; other keys return that check's result.
		boolean result = super.parseJson(jsonResult, key);
		if(result){
			 if (key.equals(CONFIG_KEY_PLAYER)) {
				    try {
						JSONObject configjsonObj = new JSONObject(jsonResult);
						if (configjsonObj.has("config")) {
							String content = configjsonObj.getString("config");
							JSONObject jsonObj = new JSONObject(content);
				            List<PlayerConfig> list = new ArrayList<PlayerConfig>();
				            // fastjson maps each list entry onto PlayerConfig by property name,
				            // e.g. isusebd, srvurl, version.
				            list = JSON.parseArray(jsonObj.getString("list"), PlayerConfig.class);
				            boolean find = false;
				            for (int i = 0; i < list.size(); i++) {
				            	PlayerConfig item = list.get(i);
                                String verion = list.get(i).getVersion();
                                if( verion == null || verion.isEmpty())
                                    continue;
                                
                                // the first entry matching this app version or "all" wins
                                String [] versionlist  = verion.split(";");
                                // A version field such as "1.2.0; 1.3.0" splits on semicolons with
                                // each part trimmed, so an app at 1.3.0 matches the second part;
                                // case is ignored.
                                for (int j = 0; j <  versionlist.length; j++) {
                                    String versionItem = versionlist[j].trim();
                                    if(versionItem.compareToIgnoreCase(ApkUpdate.versionName) == 0 || 
								       versionItem.compareToIgnoreCase("all") == 0 ){
										Log.d(TAG, "find item:"+item.toString());
                                        
										// Nonzero ints become true; when no entry matches,
										// SrvConfig keeps whatever values it already had.
										SrvConfig.setSupportVideoCache(item.getIssupportvideodown() != 0?true:false);
										SrvConfig.setUserBDPlayer(item.getIsusebd() != 0?true:false);
										SrvConfig.setUseWeb(item.getIsuseweb() != 0?true:false);
										SrvConfig.setSrvUrl(item.getSrvurl());
										SrvConfig.setUrlgetType(item.getGeturl_type());
										find = true;
										break;
								    }
                                }
							    if(find){
							    	break;
							    }
				            }
						    Log.d(TAG, "isuseBD:"+SrvConfig.isUserBDPlayer()+",isSupportVideoDownload:"+SrvConfig.isSupportVideoCache()+",isuseweb:"+SrvConfig.isUseWeb()
								  +",SrvUrl:" + SrvConfig.getSrvUrl()+",UrlgetType:"+SrvConfig.getUrlgetType());
						    // True whenever "config" is present, matched or not; false only when
						    // it is absent, and a JSON error falls through to the base result.
						    return true;
						}
						else{
							return false;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
		  }
		  return result;
    }	
}
