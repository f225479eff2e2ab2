/*
 * Parses a paged message-feed response into a list of MsgItem objects. When the code is zero,
 * parseJson reads the page index and passes each entry of data.feeds through ImUtils.parseSysMsg,
 * keeping only the entries it accepts. On any other code it stores msg and records a statistics
 * event. The list is created lazily and then appended to, so successive calls accumulate items
 * until the list is replaced through the setter.
 */
package com.mivetia.gpclient.json;

import android.annotation.SuppressLint;
import android.util.Log;

import com.mivetia.gpclient.im.utils.ImUtils;
import com.mivetia.gpclient.model.MsgItem;
import com.mivetia.gpclient.statistical.StatisticalWrapper;
import com.mivetia.gpclient.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat" })
public class JsonMainMessage extends JsonBase {
    private static final String  TAG  = "JsonMainMessage";
	private List<MsgItem> OnMessageItemArr = null;
	public List<MsgItem> getOnMessageItemArr() {
		return OnMessageItemArr;
	}
	public void setOnMessageItemArr(List<MsgItem> onMessageItemArr) {
		OnMessageItemArr = onMessageItemArr;
	}
	@Override
	public boolean parseJson(String json) {
		boolean bResult = false;
		try {
			JSONObject jsonObj = new JSONObject(json);
			// code, pageIndex and msg are not declared here, so they are fields inherited from
			// JsonBase, which callers read after parsing.
			code = jsonObj.getInt("code");
			//若code为0表示正常，非0就报错
			if(code == 0)//正常
			{
				// data is read as a string and parsed again, so the value may be a nested object
				// or a string that holds JSON text.
				String data = jsonObj.getString("data");
				JSONObject dataJsonObj = new JSONObject(data);
				pageIndex = dataJsonObj.getInt("pageindex");
				JSONArray jsonArray = dataJsonObj.getJSONArray("feeds");
				if(OnMessageItemArr == null){
					OnMessageItemArr = new ArrayList<MsgItem>();						
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject feedsitem = jsonArray.getJSONObject(i);
					MsgItem item = new MsgItem();
					if(ImUtils.parseSysMsg(feedsitem, item)){//消息
						OnMessageItemArr.add(item);
					}
				}
				bResult = true;
			}else{
				msg = jsonObj.getString("msg");
				if(Utils.applicationContext != null){
					StatisticalWrapper.getInstance().statisticalCommonEvent(Utils.applicationContext,"msg_code_error", msg);
				}
				bResult = false;
			}
		} catch (JSONException e) {
			// Entries added before the exception stay in the list, and the method still returns
			// false.
			e.printStackTrace();
			if((OnMessageItemArr == null) ||OnMessageItemArr.size() == 0){
				bResult = false;
			}
			Log.d(TAG, e.toString());
			if(Utils.applicationContext != null){
				StatisticalWrapper.getInstance().onEvent(Utils.applicationContext, "msg_json_ecception");
			}
		}
		return bResult;
	}	
}
