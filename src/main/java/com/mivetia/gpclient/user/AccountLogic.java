/*
 * Signs a user in through the native LoginInterface and reports the outcome as a JSON object
 * holding "code" and "msg", plus "data" on success. After a native success it reads UserInfo,
 * exchanges the user id and base64 ticket for a token through Oauth, and parses the token
 * response. On a valid token it fills LocalAccountInfo, writes the session into the
 * "yy.account.sp" preferences, clears the "downloadCache" entry, refreshes LocalAccountInfo and
 * saves the name/password pair with AccountDBUtils. A background thread meanwhile queries an HTTP
 * endpoint and writes the tourist flag and, for a matching user id, the bound phone into the same
 * preferences.
 */
package com.mivetia.gpclient.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.mivetia.gpclient.db.AccountDBUtils;
import com.mivetia.gpclient.http.Constants;
import com.mivetia.gpclient.http.RequestManager;
import com.mivetia.gpclient.model.NameValue;
import com.mivetia.gpclient.utils.ACache;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import qf.sso.LoginInterface;
import qf.sso.UserInfo;

/**
 * 账号业务类
 * 
 */
public class AccountLogic {
	String tokens = null;
	/**
	 * 互娱平台ID
	 */
	public static final String account_appid = "YOUR_APP_ID";
	/**
	 * 互娱平台Key
	 */
	public static final String business_key = "YOUR_BUSINESS_KEY";

	/**
	 * 互娱平台业务ID
	 */
	public static final int business_id = 1002;

	/**
	 * 登陆
	 * @param context
	 * @param name
	 * @param pass
	 * @param appid
	 * @return
	 */
	public JSONObject login(Context context, String name, String pass, String appid) {

		int nRet;
		LoginInterface loginJNI = new LoginInterface();
		// Utils derives the account type from the name; it is passed straight to the native login.
		short type = Utils.getAccountType(name);
		JSONObject json = new JSONObject();
		Log.e("type-----", type + "");
		nRet = loginJNI.Login("login.example", (short) 80, name,
				pass, 4000, type, (short) 1, Constants.SRV_IDENTITY);

		// Codes 1 to 7 each map to their own message resource and any other nonzero value to
		// login_fail; the raw code is returned as "code". Example: nRet 5 gives {"msg": the
		// timeout string, "code": 5}.
		if (0 != nRet) {
			if (1 == nRet) {
				try {
					json.put("msg", context.getString(R.string.login_pwd_account_error));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (2 == nRet) {
				try {
					json.put("msg", context.getString(R.string.login_params_error));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (3 == nRet) {
				try {
					json.put("msg", context.getString(R.string.login_net_error));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (4 == nRet) {
				try {
					json.put("msg", context.getString(R.string.login_sys_error));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (5 == nRet) {
				try {
					json.put("msg", context.getString(R.string.login_timeout_error));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (6 == nRet) {
				try {
					json.put("msg", context.getString(R.string.login_server_error));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (7 == nRet) {
				try {
					json.put("msg", context.getString(R.string.login_account_bind_error));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				try {
					json.put("msg", context.getString(R.string.login_fail));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			try {
				json.put("code", nRet);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json;
		}

		UserInfo userInfo = loginJNI.GetUserInfo();
		// A native success with a zero or negative user id still counts as a failure, reported
		// with code -1.
		if (userInfo.nUserId <= 0) {
			try {
				json.put("msg", context.getString(R.string.login_request_account_info_error));
				json.put("code", -1);
				return json;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Always true at this point, because every nonzero nRet has already returned.
		if (0 == nRet) {
			// The ticket bytes are decoded with the platform default charset.
			String base64st = new String(userInfo.base64ST);
			Log.d("LoginActivity", "base64st length:" + base64st.length());
			Log.d("LoginActivity", "userid:" + userInfo.nUserId);

			String tokens = null;
			// Any Oauth failure is only logged and leaves tokens null, which the empty check below
			// turns into a login_auth_fail result.
			try {
				Oauth oauth = new Oauth(userInfo.nUserId, appid, base64st,
						Constants.SRV_IDENTITY,true);
				tokens = oauth.getToken();
			} catch (Exception e) {
				Log.e("LoginActivity", "oauth getToken failed", e);
			}
			if (TextUtils.isEmpty(tokens)) {
				try {
					json.put("msg", context.getString(R.string.login_auth_fail));
					json.put("code", -1);
					return json;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				try {
					JSONTokener tokener = new JSONTokener(tokens);
					// The token response must be a JSON object with "code", "token" and a "data"
					// object holding "userId", "name" and "Identity_verified"; a missing key
					// throws a JSONException, which makes login return null.
					final JSONObject dataObject = (JSONObject) tokener.nextValue();
					if (dataObject.getInt("code") == 0) {
						String t = dataObject.getString("token");
						JSONObject data = dataObject.getJSONObject("data");
						if(!TextUtils.isEmpty(t)){
							JSONObject data_json = new JSONObject();
							json.put("code", 0);
							json.put("msg", "登录成功");
							data_json.put("user_id", data.getLong("userId"));
							data_json.put("username",data.getString("name"));
							data_json.put("idcard_veify",data.getInt("Identity_verified"));
							data_json.put("token", t);
							json.put("data", data_json);
							LocalAccountInfo.accountID = userInfo.nUserId;
							// Holds the whole token response string, not only the extracted token
							// t.
							LocalAccountInfo.accountToken = tokens;
							final SharedPreferences sp = context
								.getSharedPreferences(
										"yy.account.sp",
										Context.MODE_PRIVATE);
							final SharedPreferences.Editor preferences_editor = sp
								.edit();
								// Runs concurrently with the preference writes below; both paths
								// write to the same "yy.account.sp" file.
								new Thread(){
									@Override
									public void run() {
										super.run();
										try {
											JSONObject jo = new JSONObject();
											jo.put("UserId", data.getLong("userId"));
											String url = "http://api.example/YYMEPassport/Simulator";
											String httpResult = RequestManager.createProtocol(url,String.class,new NameValue("t",30002),new NameValue("data",jo.toString())).doRequst();
											if (!TextUtils.isEmpty(httpResult)) {
												JSONObject object = new JSONObject(httpResult);
												if (object != null && object.has("code")) {
													int code = object.getInt("code");
													if (code == 0) {
														String da = object.getString("data");
														JSONObject jdata = new JSONObject(da);
														long userId = jdata.getLong("userId");
														boolean issw = jdata.getBoolean("issw");
														// The server's "issw" value is stored under the key
														// "istourist".
														sp.edit().putBoolean("istourist", issw).commit();
														long account_id = userInfo.nUserId;
														// The bound phone is stored only when the server's
														// user id matches the id from the native login.
														if(account_id == userId){
															String bindMobile = jdata.getString("bindMobile");
															
															preferences_editor
															.putString("bind_phone", bindMobile).commit();
														}
													}
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}.start();
								preferences_editor.putLong("lastTime",
										System.currentTimeMillis());
								preferences_editor.putInt("srv_identity",
										Constants.SRV_IDENTITY);
								preferences_editor.putLong("account_id",
										userInfo.nUserId);
								preferences_editor.putString("token", t);
								preferences_editor.putString("base64_st", base64st);
								preferences_editor.putString("account_name", name);
								preferences_editor
										.putString("account_md5_pwd", pass);
								// 只要一登录就更新此数量
								preferences_editor.putInt("login_count",
										sp.getInt("login_count", 0) + 1);
								preferences_editor.commit();
								ACache.get(context).remove("downloadCache");
								// Runs after commit(), once the new session values are already in
								// the preferences file.
								LocalAccountInfo.updateAccountInfo(context);

								AccountDBUtils.saveAccount(context, new NameValue(name, pass));
						} else {
							json.put("msg", context.getString(R.string.login_getToken_fail));
							json.put("code", -1);
							return json;
						}
					}else{
						json.put("msg", context.getString(R.string.login_getToken_fail));
						json.put("code", -1);
						return json;
					}
				} catch (JSONException e) {
					// Callers must handle a null return, which happens only when the token
					// response cannot be parsed or lacks an expected key.
					return null;
				}
			}
		}
		return json;
	}
}
