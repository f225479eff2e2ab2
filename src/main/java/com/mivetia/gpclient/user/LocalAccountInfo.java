/*
 * Keeps the signed-in account's identity and the "my center" counters in static fields.
 * getInstance and updateAccountInfo load the id, name, token and session string from the
 * "yy.account.sp" preferences into both the singleton and the public static copies. They also
 * clear the cached UserInfo so that getUserInfo reloads it from the ACache key "downloadCache".
 * Each update* method sends an asynchronous GET, writes the parsed number into a static field, and
 * posts a MyCenterEvent with its own code from 1 to 6 so listeners can re-read the fields. HTTP
 * failures leave the old values in place.
 */
package com.mivetia.gpclient.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivetia.gpclient.im.model.FriendsetCheckInfo;
import com.mivetia.gpclient.model.BaseJsonMode;
import com.mivetia.gpclient.model.CommentJson;
import com.mivetia.gpclient.model.MyCenterEvent;
import com.mivetia.gpclient.model.MyRankGongHuiInfo;
import com.mivetia.gpclient.model.NewMessageCheckInfo;
import com.mivetia.gpclient.model.UserInfo;
import com.mivetia.gpclient.model.UserInfoEvent;
import com.mivetia.gpclient.model.UserTongBaoInfo;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.utils.ACache;
import com.mivetia.gpclient.utils.FeedbackUtils;
import com.mivetia.gpclient.utils.SPUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.UrlUitls;
import com.mivetia.gpclient.utils.Utils;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LocalAccountInfo {
	private static final String TAG = "LocalAccountInfo";
	/**
	 * Static copies of the stored account; accountID stays 0 until an account is loaded, and
	 * getAccountInfoId treats 0 as the signal to reload from preferences.
	 */
	public static long accountID=0;
	public static String accountName="";
	public static String accountToken="";
	public static String accountTs="";
	/*my center*/
	public static int taskUnawardNum=0;
	/**
	 * Counters for the user center, each written by one update* callback and reset by loginOut.
	 */
	public static int myCollectNum=0;
	public static int myGiftNum=0;
	public static int myCommentNum=0;
	public static int myTongbaoNum=0;
	public static int myYaoDouNum=0;
	public static String myUnionName="";
	public static int ptLevel=0;
	private static LocalAccountInfo instance=null;
	private Context context=null;
	private String bind_phone="";
	private Boolean isTourist=false;
	private String base64_st="";
	/**
	 * Starts at -1, but getInstance and updateAccountInfo overwrite it with the stored value,
	 * which defaults to 0 when absent.
	 */
	private long account_id=-1;
	private String token="";
	private String account_md5_pwd="";
	private String account_name="";
	/**
	 * Profile cache shared by getUserInfo and getUserInfoFromSrv; set to null on each account
	 * reload so it is re-read for the new account.
	 */
	private static UserInfo userinfo=null;
	/**
	 * Time in ms of the last task-count request; 0 means none yet, which lets the first call
	 * through the throttle.
	 */
	private static long lastTaskReqTime=0;
	private static NewMessageCheckInfo newmessagecheckinfo;
	
	/**
	 * Only the first call reads preferences; later calls keep those values, so a login saved
	 * afterwards is picked up only through updateAccountInfo.
	 */
	public static  LocalAccountInfo getInstance(Context context){
		if (instance==null) {
			instance=new LocalAccountInfo();
			SharedPreferences accountSP=context.getSharedPreferences("yy.account.sp", Context.MODE_PRIVATE);

			instance.bind_phone=accountSP.getString("bind_phone", "");
			instance.isTourist=accountSP.getBoolean("istourist", false);
			instance.base64_st=accountSP.getString("base64_st", "");
			accountTs=instance.base64_st;
			instance.account_id=accountSP.getLong("account_id", 0);
			accountID=instance.account_id;
			instance.token=accountSP.getString("token", "");
			accountToken=instance.token;
			instance.account_md5_pwd=accountSP.getString("account_md5_pwd", "");
			instance.account_name=accountSP.getString("account_name", "");
			accountName=instance.account_name;
			userinfo=null;
		}
		// Keeps the application context, which lives as long as the process, rather than the
		// caller's context.
		instance.context=context.getApplicationContext();
		return instance;
	}
	
	/**
	 * Clears only the counters; accountID, accountToken and the cached profile keep their values.
	 */
	public static void loginOut() {
		/*my center*/
		taskUnawardNum=0;
		myCollectNum=0;
		myGiftNum=0;
		myCommentNum=0;
		myTongbaoNum=0;
		myYaoDouNum=0;
		myUnionName="";
		ptLevel=0;
	}
	
	/**
	 * Unlike getInstance, this always builds a fresh singleton from preferences. The new instance
	 * has no context until getInstance is called again, and getUserInfoFromSrv checks for that
	 * context before persisting.
	 */
	public static void updateAccountInfo(Context context) {
		SharedPreferences accountSP=context.getSharedPreferences("yy.account.sp", Context.MODE_PRIVATE);
		if (accountSP!=null) {
			instance=new LocalAccountInfo();
			instance.bind_phone=accountSP.getString("bind_phone", "");
			instance.isTourist=accountSP.getBoolean("istourist", false);
			instance.base64_st=accountSP.getString("base64_st", "");
			instance.account_id=accountSP.getLong("account_id", 0);
			instance.token=accountSP.getString("token", "");
			instance.account_md5_pwd=accountSP.getString("account_md5_pwd", "");
			instance.account_name=accountSP.getString("account_name", "");
			accountID=instance.account_id;
			accountName=instance.account_name;
			accountToken=instance.token;
			accountTs=instance.base64_st;
			userinfo=null;
		}
	}
	

	
	/**
	 * True only when a profile matching the current accountID was found, because getUserInfo's
	 * placeholder carries id 0.
	 */
	public static boolean isHasUserInfo(Context context) {
		UserInfo userInfo=getUserInfo(context);
		return userInfo!=null&&userInfo.getUserId()!=0;
	}
	
	/**
	 * A null context falls back to Utils.applicationContext. Never returns null. A profile whose
	 * id differs from accountID is dropped: for example, cached user 42 while accountID is 7. In
	 * that case a placeholder with id 0 and the account name is returned.
	 */
	public static UserInfo getUserInfo(Context context) {
		if (context==null) context=Utils.applicationContext;
		if (context!=null && userinfo==null) {
			
			String jsondata=ACache.get(context).getAsString("downloadCache");
			try {
				// Only non-empty JSON text is parsed; a parse exception leaves the cache empty, so
				// the placeholder below is used.
				if (!StringUtils.isEmpty(jsondata)&& StringUtils.isJson(jsondata)){
					userinfo=JSON.parseObject(jsondata,UserInfo.class);
				}
			} catch (Exception e) {
				userinfo=null;
			}
		}
		if(userinfo!=null&&userinfo.getUserId()!=accountID){
			Log.w(TAG, "err");
			userinfo=null;
		}
		// The placeholder is cached as well, so ACache is not read again until a reload resets
		// userinfo to null.
		if (userinfo==null || userinfo.getUserId()==0) {
			userinfo=new UserInfo();
			userinfo.setUserId(0);
			userinfo.setUserName(accountName);
		}
		return userinfo;
	}
	
	/**
	 * Parses the profile's head icon string as a numeric id, which getHeadIconUrl turns into an
	 * image address.
	 */
	public static long getHeadIcon(Context context) {
		UserInfo userInfo=getUserInfo(context);
		return userInfo!=null?Long.parseLong(userInfo.getHeadicon()):0;
	}
	
	/**
	 * Fetches the profile for accountID. On success the raw data goes to the same ACache key that
	 * getUserInfo reads, so it survives restarts. The static cache is then replaced and a
	 * UserInfoEvent asks listeners to refresh.
	 */
	public void getUserInfoFromSrv() {
		Map<String, String> params=new HashMap<String, String>();
		params.put("accountId", accountID+"");
		
		RestClient.getInstance().get("http://api.portal.example/YYMEAppSrv/Account/QueryAccountInfoById",params,new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseString) {
				try {
					BaseJsonMode basejson=JSON.parseObject(responseString,BaseJsonMode.class);
					// Persisting needs the instance's context, so it is skipped when none was set;
					// the in-memory copy below is still updated.
					if (!StringUtils.isEmpty(basejson.getData())&&context!=null) {
						ACache.get(context).put("downloadCache",basejson.getData());
						FeedbackUtils.getInstance(context).setUserInfo(context);
					}
					userinfo=JSON.parseObject(basejson.getData(),UserInfo.class);
					EventBus.getDefault().post(new UserInfoEvent());
				} catch (Exception e) {					
					// Any parse error drops the cache, so the next getUserInfo reads ACache again.
					userinfo=null;
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
			}
		});

	}

	/**
	 * Takes the "favorites" count from the basic account info. Event code 1 is posted even when
	 * that key is absent, but not when parsing throws.
	 */
	public static void updateMyCollectNum() {
		Map<String, String> params=new HashMap<String, String>();
		params.put("account_id", accountID+"");
		params.put("appcode", "1001");
		params.put("Action", "get_account_basic_info");
		
		RestClient.getInstance().get("http://client.portal.example/index.php",params,new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseString) {
				try {
					Log.d(TAG, "collect:"+responseString);
					BaseJsonMode basejson=JSON.parseObject(responseString,BaseJsonMode.class);
					JSONObject res=new JSONObject(basejson.getData());
					if (res.has("favorites")) {
						myCollectNum=res.getInt("favorites");
					}
					EventBus.getDefault().post(new MyCenterEvent(1));
				} catch (Exception e) {					
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
			}
		});
	}
	
	/**
	 * Asks for page 1 with page size 0 and reads only the "total" field as the gift count; event
	 * code 2.
	 */
	public static void updateMyGiftNum() {
		Map<String, String> params=new HashMap<String, String>();
		params.put("userId", accountID+"");
		params.put("platform", "0");
		params.put("pIndex", "1");
		params.put("pSize", "0");
		RestClient.getInstance().get("http://gifts.portal.example/gift/my",params,new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseString) {
				
				try {
					Log.d(TAG, "myGiftNum:"+responseString);
					BaseJsonMode basejson=JSON.parseObject(responseString,BaseJsonMode.class);
					
					JSONObject res=new JSONObject(basejson.getData());
					if (res.has("total")) {
						myGiftNum=res.getInt("total");
					}
					EventBus.getDefault().post(new MyCenterEvent(2));
				} catch (Exception e) {
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
			}
		});

	}
	
	/**
	 * Requests up to 200 comments but uses the server's total_count, not the length of the list;
	 * event code 3.
	 */
	public static void updateMyCommentNum() {
		Map<String, String> params=new HashMap<String, String>();
		params.put("pageIndex", "1");
		params.put("pageSize", "200");
		params.put("userId", accountID+"");
		
		RestClient.getInstance().get("http://api.portal.example/YYMEAppSrv/Comment/QueryCommentListByUserId", params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					Log.d(TAG, "MyCommentNum:"+responseString);
					CommentJson commentJson=new CommentJson();
					BaseJsonMode basejson=JSON.parseObject(responseString,BaseJsonMode.class);
					commentJson=JSON.parseObject(basejson.getData(),CommentJson.class);
					if (commentJson!=null) {
						myCommentNum=commentJson.getTotal_count();
					}
					EventBus.getDefault().post(new MyCenterEvent(3));
				} catch (Exception e) {
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
			}
		});
	}
	
	public static void updateMyTongBaoNum() {
		String token=accountToken;
		// The token is a path segment, so it is URL-encoded; characters such as / or + would
		// otherwise change the path. If encoding fails, the raw token is used.
		try {
			 token=URLEncoder.encode(token,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		String urlstr="http://api.portal.example/YYMEAppSrv/Billing/QueryUserBilling/"+accountID+"/"+token;
		RestClient.getInstance().get(urlstr,new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					Log.d(TAG, "TongBao:"+responseString);
					UserTongBaoInfo userinfoTongbao=new UserTongBaoInfo();
					BaseJsonMode basejson=JSON.parseObject(responseString,BaseJsonMode.class);
					userinfoTongbao=JSON.parseObject(basejson.getData(),UserTongBaoInfo.class);
					if (userinfoTongbao!=null) {
						// Both counts arrive as strings. If the first parse throws, neither count
						// changes and no event is posted; if only the second throws, myTongbaoNum
						// is already updated.
						myTongbaoNum=Integer.parseInt(userinfoTongbao.getBillCount());
						myYaoDouNum=Integer.parseInt(userinfoTongbao.getCreditCount());
					}
					EventBus.getDefault().post(new MyCenterEvent(4));
				} catch (Exception e) {
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				
			}
		});
	}
	
	/**
	 * Reads the guild name and level, narrowing the level with an int cast; event code 5.
	 */
	public static void updateMyUnion() {
		String urlstr="http://api.portal.example/YYMEAppSrv/Account/QueryAccountExInfoById/"+accountID;
		RestClient.getInstance().get(urlstr,new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseString) {
				try {
					Log.d(TAG, "gonghui:"+responseString);
					MyRankGongHuiInfo myUnion=new MyRankGongHuiInfo();
					BaseJsonMode basejson=JSON.parseObject(responseString,BaseJsonMode.class);
					myUnion=JSON.parseObject(basejson.getData(),MyRankGongHuiInfo.class);
					if (myUnion!=null) {
						ptLevel=(int)myUnion.getPtLevel();
						myUnionName=myUnion.getGuildName();
					}
					EventBus.getDefault().post(new MyCenterEvent(5));
				} catch (Exception e) {
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				
			}
		});
	}
	
	public void updateUserTaskAwardNum(boolean force){
		// Allows one request per 3 minutes (1000*60*3 = 180000 ms) unless forced. The timestamp is
		// set before sending, so a failed request still blocks retries for that window.
		if (force||lastTaskReqTime==0||(System.currentTimeMillis()-lastTaskReqTime)>=(1000*60*3)) {
			lastTaskReqTime=System.currentTimeMillis();
			String url="http://api.portal.example/YYMEAppSrv/query/taskcount/"+accountID;
			RestClient.getInstance().get(url,new TextHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					try {
						if (!StringUtils.isEmpty(responseString)) {
							Log.d(TAG, "unaward num:"+responseString);
							// This response is read directly, with no BaseJsonMode wrapper: "data"
							// is the count itself. A malformed body resets the count to 0 and
							// posts no event.
							JSONObject jsobject=new JSONObject(responseString);
							if (jsobject.has("data")) {
								taskUnawardNum=jsobject.getInt("data");
								EventBus.getDefault().post(new MyCenterEvent(6));
							}
						}
					} catch (Exception e) {
						taskUnawardNum=0;
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					
				}
			});
		}
	}
	

	/**
	 * Builds a path of the form external files dir/Account/id/fileName, creating each folder one
	 * level at a time. Any exception, such as getExternalFilesDir returning null when storage is
	 * unavailable, yields an empty string.
	 */
	public static String getAccountFilePath(String fileName){
		String filePathName="";
		try {
			String appFileDir=Utils.applicationContext.getExternalFilesDir(null).getAbsolutePath();
			File fileDir = new File(appFileDir);
			if (!fileDir.exists()) {
				fileDir.mkdir();//创建文件夹
			}
			String sAccountDir=appFileDir+"/Account";
			File AccountDir = new File(sAccountDir);
			if (!AccountDir.exists()) {
				AccountDir.mkdir();//创建应用所需文件夹
			}
			
			String userId=accountID+"";
			// When accountID is 0, falls back to the singleton's account_id; if that is also 0,
			// the files go under Account/0.
			if (userId==null||TextUtils.isEmpty(userId)||accountID==0) {
				userId=LocalAccountInfo.getInstance(Utils.applicationContext).account_id+"";
			}
			String sUserDir=sAccountDir+"/"+userId;
			File UserDir = new File(sUserDir);
			if (!UserDir.exists()) {
				UserDir.mkdir();//创建应用所需文件夹
			}
			filePathName=sUserDir+"/"+fileName;
		} catch (Exception e) {
			filePathName="";
		}	
		return filePathName;
	}

	public String getBind_phone() {
		return bind_phone;
	}

	public void setBind_phone(String bind_phone) {
		this.bind_phone = bind_phone;
	}

	public Boolean getIsTourist() {
		return isTourist;
	}

	public void setIsTourist(Boolean isTourist) {
		this.isTourist = isTourist;
	}

	public String getBase64_st() {
		return base64_st;
	}

	public void setBase64_st(String base64_st) {
		this.base64_st = base64_st;
	}

	public long getAccount_id() {
		return account_id;
	}

	public void setAccount_id(long account_id) {
		this.account_id = account_id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAccount_md5_pwd() {
		return account_md5_pwd;
	}

	public void setAccount_md5_pwd(String account_md5_pwd) {
		this.account_md5_pwd = account_md5_pwd;
	}

	public String getAccount_name() {
		return account_name;
	}

	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}

	/**
	 * Both overloads append the id and ".jpg" to UrlUitls.GET_IMAGE; for example, id 15 gives
	 * GET_IMAGE followed by "15.jpg".
	 */
	public static String getHeadIconUrl(long headIcon){
		return UrlUitls.GET_IMAGE+headIcon+".jpg";
	}
	public static String getHeadIconUrl(String headIcon){
		return UrlUitls.GET_IMAGE+headIcon+".jpg";
	}

	//应用的资源文件夹
	public static String getAppFilePath(String fileName){
		String filePathName="";
		try {
			String appFileDir=Utils.applicationContext.getExternalFilesDir(null).getAbsolutePath();
			File fileDir = new File(appFileDir);
			if (!fileDir.exists()) {
				fileDir.mkdir();//创建文件夹
			}
			// Same scheme as getAccountFilePath, but under a config folder that does not depend on
			// the account; returns an empty string on failure.
			String sAppConfDir=appFileDir+"/config";
			File AppConfDir = new File(sAppConfDir);
			if (!AppConfDir.exists()) {
				AppConfDir.mkdir();//创建应用所需文件夹
			}
			filePathName=sAppConfDir+"/"+fileName;
		} catch (Exception e) {
			filePathName="";
		}	
		return filePathName;
	}
	
	/**
	 * Lazily reloads from preferences when no id is set; returns 0 if preferences hold none or no
	 * application context exists.
	 */
	public static long getAccountInfoId() {
		if (accountID==0 && Utils.applicationContext!=null) {
			updateAccountInfo(Utils.applicationContext);
		}
		return accountID;
	}
	
	public static long getAccountInfoId(Context context) {
		if (accountID==0 && context!=null) {
			updateAccountInfo(context);
		}
		return accountID;
	}
	/**
	 * Reuses the cached settings unless isNew is true; each flag defaults to 1 when never saved.
	 * Pass isNew after changing these preferences, or the old values remain.
	 */
	public static NewMessageCheckInfo getNewMessageCheckInfo(Context context,boolean isNew) {
		if(isNew||newmessagecheckinfo==null){
			newmessagecheckinfo= new NewMessageCheckInfo();
			int isReceiveNewMessageRemind = (int)SPUtils.get(context, "isReceiveNewMessageRemind", 1);
			int isGetmessage = (int)SPUtils.get(context, "isGetmessage", 1);
			int isSound = (int)SPUtils.get(context, "isSound", 1);
			int isMove = (int)SPUtils.get(context, "isMove", 1);
			newmessagecheckinfo.setIsGetmessage(isGetmessage);
			newmessagecheckinfo.setIsMove(isMove);
			newmessagecheckinfo.setIsReceiveNewMessageRemind(isReceiveNewMessageRemind);
			newmessagecheckinfo.setIsSound(isSound);
		}
		return newmessagecheckinfo;
	}
	/**
	 * Built fresh on each call, with the friend-verification flag defaulting to 1.
	 */
	public static FriendsetCheckInfo getFriendsetCheckInfo(Context context) {
		FriendsetCheckInfo friendsetCheckInfo = new FriendsetCheckInfo();
		int isReceiveFriend = (int)SPUtils.get(context, "isReceiveFriend", 1);
		friendsetCheckInfo.setReceiveIsFriendsVerify(isReceiveFriend);
		return friendsetCheckInfo;
	}

	

}
