/*
 * Static request helpers that build RequestManager protocols for the account, binding, order,
 * payment and code-login endpoints and run them at once through doRequst. Several helpers pack
 * their arguments into a JSON object and URL-encode it into the path. authToken, upDateAccountInfo
 * and bindCommon catch reply parse errors and return null, and getAccoutForFriend catches every
 * error; in the rest, exceptions thrown by doRequst reach the caller. The tasks in this package
 * call these from onTaskLoading, so a thrown exception becomes the task's stored exception.
 */
package com.mivetia.gpclient.task;

import android.net.Uri;

import com.mivetia.gpclient.http.RequestManager;
import com.mivetia.gpclient.model.NameValue;
import com.mivetia.gpclient.model.TestModel;
import com.mivetia.gpclient.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GPClientProtocol {

	/**
	 * Sends a fixed GET with one cityname pair; the str argument is not used.
	 */
	public static TestModel test(String str) throws Exception {
		TestModel testModel = RequestManager.createProtocol("http://apis.baidu.com/apistore/weatherservice/recentweathers", RequestManager.METHOD.GET, TestModel.class,new NameValue("cityname","上海")).doRequst();
		return testModel;
	}
	
	public static String connectAccount(NameValue apiNameValue,NameValue...nameValues)throws Exception{
		// Each pair becomes one field of a JSON object, and a pair that org.json rejects is
		// printed and skipped so the rest still go out. The object is sent as one data string next
		// to the API pair: for example, pairs (a,1),(b,2) send data={"a":1,"b":2}. The raw reply
		// text is returned unparsed.
		JSONObject jsonObject = new JSONObject();
		for (NameValue nameValue : nameValues) {
			String name = nameValue.name;
			Object value = nameValue.value;
			try {
				jsonObject.put(name, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		ArrayList<NameValue> list = new ArrayList<NameValue>();
		list.add(new NameValue("data",jsonObject.toString()));
		list.add(apiNameValue);
		String stringResult = RequestManager.createProtocol("http://api.gpclient.example/YYMEPassport/Simulator", RequestManager.METHOD.POST, false, String.class, list).doRequst();
		
		
		return stringResult;
	}

	/**
	 * check the token
	 * @param token
	 * @return
	 */
	public static JSONObject authToken(String token)throws Exception{
		JSONObject object = null;
		// The token is URL-encoded into the last path segment, so characters such as / or + cannot
		// split the path.
		String tokenModel = RequestManager.createProtocol("http://api.gpclient.example/Simulator/checktoken/"+Uri.encode(token), RequestManager.METHOD.GET, String.class).doRequst();
		// A reply that is not JSON is printed and yields null rather than an exception, so callers
		// must check for null.
		try {
		    object = new JSONObject(tokenModel);
        } catch (Exception e) {
		    e.printStackTrace();
        }

		LogUtils.d("Token", tokenModel);
		return object;
		
	}
	
	public static JSONObject upDateAccountInfo(String json,String srv_account_updateverify)throws Exception{
		JSONObject object = null;
		// The caller supplies the endpoint prefix and the encoded JSON is appended straight after
		// it; the shown callers pass prefixes ending in a slash, so the JSON becomes the last path
		// segment.
		String jsonStr = RequestManager.createProtocol(srv_account_updateverify+Uri.encode(json), RequestManager.METHOD.GET, String.class).doRequst();
		
		try {
			object = new JSONObject(jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.d("UpDateAccountInfo", jsonStr);
		return object;
	}
	
	public static JSONObject bindCommon(int type , NameValue...nameValues)throws Exception{
		String url = "";
		// Types 0–3 match BindTask's constants; any other value leaves url empty.
		switch (type) {
		case 0:
			url = "http://api.gpclient.example/YYMEAppSrv/Account/SendMobileCode/";
			break;
		case 1:
			url = "http://api.gpclient.example/YYMEAppSrv/Account/BindMobile/";
			break;
		case 2:
			url="http://api.gpclient.example/YYMEAppSrv/Account/SendEmailCode/";
			break;
		case 3:
			url = "http://api.gpclient.example/YYMEAppSrv/Account/BindEmail/";
			break;
		}
		
		JSONObject json = new JSONObject();
		// With null or no pairs the request still goes out carrying {}. Example: one pair (a,"1")
		// gives {"a":"1"}, which is sent as %7B%22a%22%3A%221%22%7D after the chosen path.
		if ((nameValues !=null)&&(nameValues.length!=0)) {
			for (NameValue nameValue : nameValues) {
				// Unlike in connectAccount, a pair that put rejects throws out of the method.
				json.put(nameValue.getName(), nameValue.value);
			}
		}
		String jsonStr = RequestManager.createProtocol(url+Uri.encode(json.toString()), RequestManager.METHOD.GET, String.class).doRequst();
		JSONObject object = null;
		try {
			object = new JSONObject(jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.d("Bind", jsonStr);
		return object;
	}

	/**
	 * 创建平台订单
	 */
	public static String createPlatformOrder(NameValue...nameValues) throws Exception {
		return RequestManager.createProtocol("http://billing.gpclient.example/app/Order/CreateBillingOrder",RequestManager.METHOD.GET, String.class, nameValues).doRequst();
	}

	public static String yeePay(String token , long userid , String money, String wechat_id) throws Exception{
		// The money string is sent under data and the last argument under behave.
		String result = RequestManager.createProtocol("http://pay.gpclient.example/Yeepay",String.class,
				new NameValue("token",token),
				new NameValue("userid",userid),
				new NameValue("data",money),
				new NameValue("behave",wechat_id)).doRequst();
		return result;
	}

	public static JSONObject getAccoutForFriend(String parame){
		JSONObject jsonObject = null;
		// Both network and parse failures are caught and printed here, so callers get null rather
		// than an exception.
		try {
			String tokenModel = RequestManager.createProtocol("http://api.gpclient.example/YYMEAppSrv/Account/QueryAccountInfoByOther/" + parame,RequestManager.METHOD.GET, String.class).doRequst();
			LogUtils.d("Token", tokenModel);
			jsonObject = new JSONObject(tokenModel);
		} catch (Exception e){
			e.printStackTrace();
		}
		return jsonObject;
	}

	public static String qtAutoLogin(final String code,String uname,String pwd,long uid)throws Exception{
		// Posts the code together with the given name, password and uid as name/value pairs, and
		// returns the raw reply.
		return RequestManager.createProtocol("http://mclient.gpclient.example/index.php?appcode=2001&Action=user_login_scan_code",RequestManager.METHOD.POST,false,String.class,
				new NameValue("code",code),
				new NameValue("name",uname),
				new NameValue("pwd",pwd),
				new NameValue("uid",uid)).doRequst();
	}
}
