/*
 * Wraps the app's HTTP calls to its game-portal services. Each public method builds a URL or a
 * multipart body, sends it through http_get or _post, and turns the JSON reply into model objects
 * or simple values. Requests go through getHttpClient and getHttpGet or getHttpPost, which attach
 * the account id, channel, app version and platform headers, and _MakeURL, which appends query
 * parameters. Most replies are read as a BaseJsonMode envelope with fastjson, and its data string
 * is then opened with org.json to reach a named array or count. Several list calls also replace an
 * entry in SrvDataCacheHelper under a fixed integer key when the envelope code is 0, and the
 * String overloads parse text of that same shape.
 */
package com.mivetia.gpclient.http;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.mivetia.gpclient.db.SrvDataCacheHelper;
import com.mivetia.gpclient.model.AccountInfo;
import com.mivetia.gpclient.model.BaseJsonMode;
import com.mivetia.gpclient.model.CommentJson;
import com.mivetia.gpclient.model.GameMark;
import com.mivetia.gpclient.model.GetGiftBagesComplete;
import com.mivetia.gpclient.model.GetTaskGift;
import com.mivetia.gpclient.model.GiftBageInfo;
import com.mivetia.gpclient.model.MobileGameDetailRoot;
import com.mivetia.gpclient.model.MyAccountTotle;
import com.mivetia.gpclient.model.MyCollectInfo;
import com.mivetia.gpclient.model.MyRankGongHuiInfo;
import com.mivetia.gpclient.model.MySelfGiftInfo;
import com.mivetia.gpclient.model.TaskInfo;
import com.mivetia.gpclient.model.UserTongBaoInfo;
import com.mivetia.gpclient.model.WarGameInfo;
import com.mivetia.gpclient.statistical.StatisticalWrapper;
import com.mivetia.gpclient.update.ApkUpdate;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.LogUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.json.JSONObject;

/**
 * All members are static and the class keeps no mutable state of its own; per-request values such
 * as the account id, channel name and version name are read from LocalAccountInfo, Utils and
 * ApkUpdate each time a request is built.
 */
public class ApiClient {

    private static final String TAG = "ApiClient";

    /**
     * Connect and read timeouts in milliseconds; TIMEOUT_SOCKET is set on the connection manager
     * and again on each method's own params.
     */
    private final static int TIMEOUT_CONNECTION = 5000;
    private static final int TIMEOUT_SOCKET = 5000;
    /**
     * Maximum number of attempts, not extra retries: with 2, http_get tries once, sleeps, tries a
     * second time and then throws, while _post reaches the second attempt only when againFlag is
     * true.
     */
    private static final int RETRY_TIME = 2;

    public static final String UTF_8 = "UTF-8";
    public static final String DESC = "descend";
    public static final String ASC = "ascend";
    /**
     * Custom header names sent on every request built by getHttpGet and getHttpPost, carrying the
     * local account id, the channel name, the app version name and a fixed "Android" platform
     * value.
     */
    private static final String HTTP_HEADER_KEY_UID = "yiyi_uid";
    private static final String HTTP_HEADER_KEY_CHANNEL = "yiyi_appsource";
    private static final String HTTP_HEADER_KEY_VERSION = "yiyi_version";
    private static final String HTTP_HEADER_KEY_PLATFORM = "yiyi_platform";

    /**
     * Builds a fresh HttpClient on every call, so no connection state or cookies carry over
     * between requests; the library retry handler set here works beneath the outer retry loops in
     * http_get and _post.
     */
    private static HttpClient getHttpClient() {
        HttpClient httpClient = new HttpClient();
        // 设置重试处理
        httpClient.getParams().setParameter(HttpClientParams.RETRY_HANDLER,
                new DefaultHttpMethodRetryHandler());
        // 设置超时时间
        httpClient.getHttpConnectionManager().getParams()
                .setConnectionTimeout(TIMEOUT_CONNECTION);
        httpClient.getHttpConnectionManager().getParams()
                .setSoTimeout(TIMEOUT_SOCKET);
        // 设置编码格式
        httpClient.getParams().setContentCharset(UTF_8);
        return httpClient;
    }

    /**
     * Prepares a GET carrying the four identity headers; the account id is converted to text
     * through StringBuilder, so whatever getAccountInfoId returns is sent in its string form.
     */
    private static GetMethod getHttpGet(String url) {
        GetMethod httpGet = new GetMethod(url);
        httpGet.getParams().setSoTimeout(TIMEOUT_SOCKET);
        httpGet.setRequestHeader("Connection", "Keep-Alive");
        httpGet.setRequestHeader(HTTP_HEADER_KEY_UID,
                new StringBuilder().append(LocalAccountInfo.getAccountInfoId()).toString());
        httpGet.setRequestHeader(HTTP_HEADER_KEY_CHANNEL,
                Utils.channelName);
        httpGet.setRequestHeader(HTTP_HEADER_KEY_VERSION,
        		ApkUpdate.versionName);
        httpGet.setRequestHeader(HTTP_HEADER_KEY_PLATFORM,
                "Android");
        return httpGet;
    }
    
    /**
     * Same as getHttpGet(String) but lets the caller choose the per-method read timeout in
     * milliseconds instead of TIMEOUT_SOCKET; the headers set are identical.
     */
    private static GetMethod getHttpGet(String url,int socketTime) {
        GetMethod httpGet = new GetMethod(url);
        httpGet.getParams().setSoTimeout(socketTime);
        httpGet.setRequestHeader(HTTP_HEADER_KEY_UID,
                new StringBuilder().append(LocalAccountInfo.getAccountInfoId()).toString());
        httpGet.setRequestHeader(HTTP_HEADER_KEY_CHANNEL,
                Utils.channelName);
        httpGet.setRequestHeader(HTTP_HEADER_KEY_VERSION,
        		ApkUpdate.versionName);
        httpGet.setRequestHeader(HTTP_HEADER_KEY_PLATFORM,
                "Android");
        httpGet.setRequestHeader("Connection", "Keep-Alive");
        return httpGet;
    }

    /**
     * POST counterpart of getHttpGet with the same headers and the default read timeout; the
     * request body is attached later by _post.
     */
    private static PostMethod getHttpPost(String url) {
        PostMethod httpPost = new PostMethod(url);
        httpPost.getParams().setSoTimeout(TIMEOUT_SOCKET);
        httpPost.setRequestHeader(HTTP_HEADER_KEY_UID,
                new StringBuilder().append(LocalAccountInfo.getAccountInfoId()).toString());
        httpPost.setRequestHeader(HTTP_HEADER_KEY_CHANNEL,
                Utils.channelName);
        httpPost.setRequestHeader(HTTP_HEADER_KEY_VERSION,
        		ApkUpdate.versionName);
        httpPost.setRequestHeader(HTTP_HEADER_KEY_PLATFORM,
                "Android");
        httpPost.setRequestHeader("Connection", "Keep-Alive");
        return httpPost;
    }

    private static String _MakeURL(String p_url, Map<String, Object> params) {
        StringBuilder url = new StringBuilder(p_url);
        if (url.indexOf("?") < 0)
            url.append('?');

        for (String name : params.keySet()) {
            url.append('&');
            url.append(name);
            url.append('=');
            url.append(String.valueOf(params.get(name)));
            // 不做URLEncoder处理
        }

        return url.toString().replace("?&", "?");
    }

    /**
     * get请求URL
     * 
     * @param url
     * @throws AppException
     */
    private static String http_get(String url) throws AppException {
        GetMethod httpGet = null;
        String responseBody = "";
        // Counts failed attempts. The loop leaves through break on success, or by throwing once
        // time reaches RETRY_TIME, so with RETRY_TIME 2 the sequence is fail, sleep one second,
        // fail, throw.
        int time = 0;
        do {
            try {
                HttpClient httpClient = null;
                httpClient = getHttpClient();
                httpGet = getHttpGet(url);
                // A status other than 200 is raised as AppException.http(statusCode) rather than
                // returning the error body.
                int statusCode = httpClient.executeMethod(httpGet);
                if (statusCode != HttpStatus.SC_OK) {
                    throw AppException.http(statusCode);
                }
                // The body has to be read here inside the try, because the finally block releases
                // the connection right after.
                responseBody = httpGet.getResponseBodyAsString();
                break;
            } catch (HttpException e) {
            	// Each failure is reported to StatisticalWrapper under a key chosen by
            	// getHttpApiClientExceptionKey, but only once an application context has been set,
            	// since the event call takes that context.
            	if(Utils.applicationContext!=null){
            		StatisticalWrapper.getInstance().statisticalCommonEvent(Utils.applicationContext, getHttpApiClientExceptionKey(url),new StringBuilder().append(e.getMessage()).toString());
            	}
                // Pre-increment makes the first failure count as 1, which is below RETRY_TIME, so
                // the method sleeps and loops; the second failure reaches 2 and is rethrown
                // wrapped by AppException.http.
                if ((++time) >= RETRY_TIME) {
                    e.printStackTrace();
                    throw AppException.http(e);
                }
                try {
                    // One-second pause before the next attempt; an interrupt only shortens the
                    // wait and does not stop the retry.
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                }
            } catch (IOException ex) {
            	// HttpException extends IOException in this library, so this clause gets only the
            	// remaining IO failures, such as timeouts or refused connections, and wraps them
            	// with AppException.network; putting this catch before the HttpException one would
            	// not compile.
            	if(Utils.applicationContext!=null){
            		StatisticalWrapper.getInstance().statisticalCommonEvent(Utils.applicationContext, getHttpApiClientExceptionKey(url),new StringBuilder().append(ex.getMessage()).toString());
            	}
                if ((++time) >= RETRY_TIME) {
                	ex.printStackTrace();
                    throw AppException.network(ex);
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                }
            } finally {
                // Runs after every attempt, successful or not, so each attempt gives its
                // connection back before the next one builds a new client and method.
                httpGet.releaseConnection();
                httpGet = null;
            }
        } while (time < RETRY_TIME);
        // Only the response body is logged, under the "http_info" tag through LogUtils.
        if(url!=null&&responseBody!=null){
        	// URL 中可能带有账号 token，不写入日志
        	LogUtils.i("http_info", responseBody);
        }
        return responseBody;
    }

    /**
     * Maps a request URL to a statistics event key by substring match. The first matching branch
     * wins, and a URL that matches none yields "URL". Example: ".../war3/gamelist?userid=5" gives
     * "war3_gamelist_get_exception". A null url throws NullPointerException from indexOf.
     */
    public static String getHttpApiClientExceptionKey(String url){
    	String keyStr = "URL";
    	if(url.indexOf("http://opennew.gameportal.example/war3/gamelist")>-1){
    		keyStr="war3_gamelist_get_exception";
    	}else if(url.indexOf("http://opennew.gameportal.example/App/GameList")>-1){
    		keyStr="mobile_gamelist_get_exception";
    	}else if(url.indexOf("http://opennew.gameportal.example/war3/gamelist")>-1){
    		keyStr="war3_gamelist_get_exception";
    	}else if(url.indexOf("http://api.gameportal.example/YYMEAppSrv/task/QueryTaskByGameId")>-1){
    		keyStr="war3_task_get_exception";
    	}else if(url.indexOf("http://api.gameportal.example/YYMEAppSrv/task/TaskAward")>-1){
    		keyStr="war3_gettask_exception";
    	}
    	return keyStr;
    }
    /**
     * 公用post方法
     * 
     * @param url
     * @param params
     * @param files
     * @param againFlag
     *            重试标记
     * @throws AppException
     */
    private static String _post(String url, Map<String, Object> params,
            Map<String, File> files, boolean againFlag) throws AppException {
        // The URL and then each parameter are echoed to standard output on one line before the
        // request is built.
        System.out.print("url:====>" + url + "  ");
        PostMethod httpPost = null;
        // The parts array is sized to hold every parameter and file. Parameters fill the first
        // slots in map order and files follow; for example two params and one file give a length
        // of 3, with the file at index 2.
        int sumSize = (params == null ? 0 : params.size())
                + (files == null ? 0 : files.size());
        Part[] parts = new Part[sumSize];
        int i = 0;
        if (params != null) {
            for (String name : params.keySet()) {
                // Each value is sent as a UTF-8 text part, and String.valueOf turns numbers into
                // their decimal text and null into "null".
                parts[i++] = new StringPart(name, String.valueOf(params
                        .get(name)), UTF_8);
                System.out.print(" " + name + "="
                        + String.valueOf(params.get(name)));
            }
        }
        if (files != null) {
            for (String file : files.keySet()) {
                try {
                    // FilePart uses the map key as the form field name and the File as the
                    // uploaded content.
                    parts[i++] = new FilePart(file, files.get(file));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        String responseBody = "";
        // Attempt counter for the loop below; unlike http_get, a failure here is followed by only
        // a 100 ms pause.
        int time = 0;
        do {
            try {
                HttpClient httpClient = getHttpClient();
                httpPost = getHttpPost(url);
                // The multipart entity is rebuilt on each attempt from the same parts array, using
                // the new method's params for its boundary and charset settings.
                httpPost.setRequestEntity(new MultipartRequestEntity(parts,
                        httpPost.getParams()));
                int statusCode = httpClient.executeMethod(httpPost);
                if (statusCode != HttpStatus.SC_OK) {
                    throw AppException.http(statusCode);
                }
                responseBody = httpPost.getResponseBodyAsString();
                break;
            } catch (HttpException e) {
                // With againFlag true this matches http_get: the first failure sleeps and retries,
                // and the second is thrown as AppException.http.
                if ((++time) >= RETRY_TIME) {
                    e.printStackTrace();
                    throw AppException.http(e);
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e1) {
                }
            } catch (IOException e) {
                if ((++time) >= RETRY_TIME) {
                    e.printStackTrace();
                    throw AppException.network(e);
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e1) {
                }
            } finally {
                // Releases the connection after every attempt, as http_get does.
                httpPost.releaseConnection();
                httpPost = null;
            }
        } while (time < RETRY_TIME && againFlag);
        return responseBody;
    }
  //获取帐号列表
    public static List<AccountInfo> getAccountInfos(int userId) 
    		throws AppException{
    	List<AccountInfo> accountlist = new ArrayList<AccountInfo>();
    	try{
    		Map<String, Object> map = new HashMap<String, Object>();
            map.put("userId",userId);
            // Calls the War3 account list endpoint with userId as the only query parameter; the
            // two print lines after it echo the raw body to standard output.
            String jsonString=http_get(_MakeURL("http://opennew.gameportal.example/War3/AccountList", map));
            System.out.println("");
            System.out.println("data:====>"+jsonString);
            BaseJsonMode basejson=JSON.parseObject(jsonString, BaseJsonMode.class);
            
            // The envelope's data string must itself be a JSON object holding an "ids" array;
            // org.json's getString throws JSONException when "ids" is missing, and the catch below
            // turns that into AppException.network.
            JSONObject res = new JSONObject(basejson.getData());
            String jsonarray = res.getString("ids");

            accountlist=JSON.parseArray(jsonarray,AccountInfo.class);
            return accountlist;
    	}catch (Exception e) {
            // Error pattern shared by every public method here: an AppException from http_get or
            // _post passes through unchanged, while any other failure, such as a JSON parse error
            // or a NullPointerException on an absent field, is wrapped by AppException.network.
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.network(e);
        }
    }
    
 // 获取礼包
    public static List<GiftBageInfo> getWar3GiftBages(long userId,int platform) 
    		throws AppException{
    	List<GiftBageInfo> giftbagelist = new ArrayList<GiftBageInfo>();
    	try{
    		Map<String, Object> map = new HashMap<String, Object>();
            map.put("userid", userId);
            // platform is passed through unchanged, and pIndex and pSize are both sent as 0.
            map.put("platform", platform);
            map.put("pIndex", 0);
            map.put("pSize", 0);
            String jsonString=http_get(_MakeURL("http://opengift.gameportal.example/gift/all", map));
            BaseJsonMode basejson=JSON.parseObject(jsonString, BaseJsonMode.class);
            JSONObject res = new JSONObject(basejson.getData());
            String jsonarray = res.getString("gifts");
            giftbagelist=JSON.parseArray(jsonarray,GiftBageInfo.class);
            // The raw response body is cached under key 7, with clearData called before
            // insertData, only when the envelope code is 0. A parse failure earlier in the method
            // throws before this point, so an unparsable reply is never cached.
            if(basejson.getCode()==0){
            	SrvDataCacheHelper.getInstance().clearData(Utils.applicationContext, 7);
        		SrvDataCacheHelper.getInstance().insertData(Utils.applicationContext, 7,jsonString);
           }
            return giftbagelist;
    	}catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.network(e);
        }
    }
    /**
     * Same request and parsing as getWar3GiftBages against the same gift/all endpoint; the two
     * differ only in the cache key, 12 here instead of 7.
     */
    public static List<GiftBageInfo> getMobileGiftBages(long userId,int platform)
    		throws AppException{
    	List<GiftBageInfo> giftbagelist = new ArrayList<GiftBageInfo>();
    	try{
    		Map<String, Object> map = new HashMap<String, Object>();
            map.put("userid", userId);
            map.put("platform", platform);
            map.put("pIndex", 0);
            map.put("pSize", 0);
            String jsonString=http_get(_MakeURL("http://opengift.gameportal.example/gift/all", map));
            BaseJsonMode basejson=JSON.parseObject(jsonString, BaseJsonMode.class);
            JSONObject res = new JSONObject(basejson.getData());
            String jsonarray = res.getString("gifts");
            giftbagelist=JSON.parseArray(jsonarray,GiftBageInfo.class);
            if(basejson.getCode()==0){
            	SrvDataCacheHelper.getInstance().clearData(Utils.applicationContext, 12);
        		SrvDataCacheHelper.getInstance().insertData(Utils.applicationContext, 12,jsonString);
           }
            return giftbagelist;
    	}catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.network(e);
        }
    }
    
    /**
     * Lists the gifts of one game through gift/inapp, sending gameid as appid; on code 0 the body
     * is written under cache key 12, the key getMobileGiftBages also writes.
     */
    public static List<GiftBageInfo> getGameGiftBages(long gameid, long userId)
    		throws AppException{
    	List<GiftBageInfo> giftbagelist = new ArrayList<GiftBageInfo>();
    	try{
    		Map<String, Object> map = new HashMap<String, Object>();
            map.put("appid", gameid);
            map.put("userId", userId);
            map.put("pIndex", 0);
            map.put("pSize", 0);
            String jsonString=http_get(_MakeURL("http://opengift.gameportal.example/gift/inapp", map));
            Log.d(TAG, "jsonString:"+jsonString);
            BaseJsonMode basejson=JSON.parseObject(jsonString, BaseJsonMode.class);
            JSONObject res = new JSONObject(basejson.getData());
            String jsonarray = res.getString("gifts");
            Log.d(TAG, "jsonarray:"+jsonarray);
            giftbagelist=JSON.parseArray(jsonarray,GiftBageInfo.class);
            if(basejson.getCode()==0){
            	SrvDataCacheHelper.getInstance().clearData(Utils.applicationContext, 12);
        		SrvDataCacheHelper.getInstance().insertData(Utils.applicationContext, 12,jsonString);
           }
            return giftbagelist;
    	}catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.network(e);
        }
    }
    
    /**
     * Parses task JSON that is already held, with no request. The envelope's data field must be a
     * JSON array of TaskInfo objects, which is the shape getTaskInfos(long, int, int) caches. A
     * malformed string ends in AppException.network.
     */
    public static List<TaskInfo> getTaskInfos(String jsonString)
    		throws AppException{
    	List<TaskInfo> giftbagelist = new ArrayList<TaskInfo>();
    	try{
    		BaseJsonMode basejson=JSON.parseObject(jsonString, BaseJsonMode.class);
            giftbagelist=JSON.parseArray(basejson.getData(),TaskInfo.class);
            return giftbagelist;
    	}catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.network(e);
        }
    }
    
    /**
     * Offline parser for gift lists. A string that StringUtils.isEmpty treats as empty yields an
     * empty list, and so does a data object without "gifts", where the network methods would throw
     * because they require that key.
     */
    public static List<GiftBageInfo> getGiftBages(String jsonString)
    		throws AppException{
    	List<GiftBageInfo> giftbagelist = new ArrayList<GiftBageInfo>();
    	try{
    		BaseJsonMode basejson = new BaseJsonMode();
	    	if(StringUtils.isEmpty(jsonString)){
	        }else{
	        	basejson=JSON.parseObject(jsonString, BaseJsonMode.class);
	        	JSONObject res = new JSONObject(basejson.getData());
	            if(res.has("gifts")){
	            String jsonarray = res.getString("gifts");
	            giftbagelist=JSON.parseArray(jsonarray,GiftBageInfo.class);
	            }
	        	
	        }
            return giftbagelist;
    	}catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.network(e);
        }
    }
    //领取礼包码
    public static Map<String,String> getGiftBage(long userId, long gameid, long gift_id)
    	throws AppException{
    	 // The result map gets "code" and "msg" from the envelope, plus "status" and, when
    	 // present, "gift_code"; every value is stored as a string.
    	 Map<String,String> map=new HashMap<String,String>();
    	try{
    		Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("userid", userId);
            map1.put("giftid", gift_id);
            String jsonString=http_get(_MakeURL("http://opengift.gameportal.example/gift/receive", map1));
            System.out.print(""+_MakeURL("http://opengift.gameportal.example/gift/receive", map1));
            BaseJsonMode basejson=JSON.parseObject(jsonString, BaseJsonMode.class);
            // The numeric code is stored as text through StringBuilder, so 0 becomes "0".
            map.put("code", new StringBuilder().append(basejson.getCode()).toString());
            map.put("msg", basejson.getMsg());
        // On code 0 the data object is read as GetGiftBagesComplete and its status is copied as
        // text. Any other code sets status to "0" and gift_code to an empty string; for example
        // code 2 gives {code:"2", msg:..., status:"0", gift_code:""}.
        if(basejson.getCode()==0){
    	GetGiftBagesComplete getcomplete=JSON.parseObject(basejson.getData(), GetGiftBagesComplete.class);
            map.put("status", new StringBuilder().append(getcomplete.getStatus()).toString());
            if(getcomplete.getGift_code()!=null){
            	 map.put("gift_code", getcomplete.getGift_code());
            }
        }else{
        	map.put("status", "0");
            map.put("gift_code", "");
        }
            return map;
    	}catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.network(e);
        }
    }
    //领取任务奖励
    public static boolean getTaskGift(long UserId, long TaskId)throws AppException{
    	boolean boo=false;
    	try{
    		Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("UserId", UserId);
            map1.put("TaskId", TaskId);
            // The award request is a GetTaskGift object carrying the stored token, the task id and
            // the local account id. The user id placed in it comes from LocalAccountInfo, not from
            // the UserId argument. The object is serialized to JSON with fastjson and URL-encoded
            // so it can be appended as the last path segment of the TaskAward URL.
            GetTaskGift gettaskgift=new GetTaskGift();
            gettaskgift.setToken(LocalAccountInfo.accountToken);
            gettaskgift.setTaskId(TaskId);
            gettaskgift.setUserId(LocalAccountInfo.getAccountInfoId());
            String commonurl="";
			try {
				commonurl = URLEncoder.encode(JSON.toJSONString(gettaskgift),"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
            String jsonString=http_get("http://api.gameportal.example/YYMEAppSrv/task/TaskAward/"+commonurl);
            BaseJsonMode basejson=JSON.parseObject(jsonString, BaseJsonMode.class);
            // Only envelope code 0 counts as a successful award and every other code returns
            // false, while transport and parse failures throw instead.
            if(basejson.getCode()==0){
            	boo=true;
            }else{
            	boo=false;
            }
            return boo;
    	}catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.network(e);
        }
    }
    //查询用户铜宝信息
    public static UserTongBaoInfo getMineInfoTongbao(long accountId)
    		throws AppException{
    	UserTongBaoInfo userTongbao = new UserTongBaoInfo();
    	try{
    		
    		// The stored account token becomes the last path segment after the account id, as in
    		// .../QueryUserBilling/123/<token>.
    		String token=LocalAccountInfo.accountToken;
			try {
				token = URLEncoder.encode(token,"UTF_8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
    		
    		String urlstr = "http://api.gameportal.example/YYMEAppSrv/Billing/QueryUserBilling/"+accountId+"/"+token;
    		String jsonString=http_get(urlstr);
    		BaseJsonMode basejson = JSON.parseObject(jsonString, BaseJsonMode.class);
    		UserTongBaoInfo userinfoTongbao=JSON.parseObject(basejson.getData(),UserTongBaoInfo.class);
    		return userinfoTongbao;
    	}catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.network(e);
        }
    }
    //查询用户账号公会等级
    public static MyRankGongHuiInfo getMineInfoGongHuiRank(long accountId)
    		throws AppException{
    	MyRankGongHuiInfo myrankGongHui = new MyRankGongHuiInfo();
    	try{
    		
    		// The account id goes in the path rather than the query string, so _MakeURL is not
    		// used here; the envelope data is read as MyRankGongHuiInfo.
    		String urlstr = "http://api.gameportal.example/YYMEAppSrv/Account/QueryAccountExInfoById/"+accountId;
    		String jsonString=http_get(urlstr);
    		BaseJsonMode basejson = JSON.parseObject(jsonString, BaseJsonMode.class);
    		MyRankGongHuiInfo userinfoTongbao=JSON.parseObject(basejson.getData(),MyRankGongHuiInfo.class);
    		return userinfoTongbao;
    	}catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.network(e);
        }
    }
  //获取任务数量
    public static int getTaskNumble(long accountId)
    		throws AppException{
    	int tasknumbleint = 0;
    	try{
    		// Unlike most calls here, the count is read with org.json from the top-level "data"
    		// field of the raw body, not through BaseJsonMode.
    		String urlstr = "http://api.gameportal.example/YYMEAppSrv/query/taskcount/"+accountId;
    		String jsonString=http_get(urlstr);
    		JSONObject jsobject=new JSONObject();
    		 // An empty body, or one without "data", leaves the result at 0. A "data" value that
    		 // getInt cannot read as a number throws JSONException, which becomes
    		 // AppException.network. Example: {"code":0,"data":5} returns 5.
    		 if(StringUtils.isEmpty(jsonString)){
    	        }else{
    		    	 jsobject = new JSONObject(jsonString);  		
    				if(jsobject.has("data")){
    					tasknumbleint=jsobject.getInt("data");
    				}
    	        }
    		return tasknumbleint;
    	}catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.network(e);
        }
    }
  //获取我的评论列表
    public static CommentJson getMineComments(int pageIndex,int pageSize,long userId)
    		throws AppException{
    	CommentJson comment=new CommentJson();
    	try{
    		Map<String, Object> map1 = new HashMap<String, Object>();
            // Paging values are passed unchanged as pageIndex and pageSize, and the envelope data
            // object is mapped onto CommentJson as a whole.
            map1.put("pageIndex", pageIndex);
            map1.put("pageSize", pageSize);
            map1.put("userId", userId);
            String jsonString=http_get(_MakeURL("http://api.gameportal.example/YYMEAppSrv/Comment/QueryCommentListByUserId", map1));
            BaseJsonMode basejson=JSON.parseObject(jsonString, BaseJsonMode.class);
            comment=JSON.parseObject(basejson.getData(), CommentJson.class);
            return comment;
    	}catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.network(e);
        }
    }
  //获取我的礼包
    public static List<MySelfGiftInfo> getMyGiftBages2(long account_id, int page_index, int page_size)
    		throws AppException{
    	List<MySelfGiftInfo> myselfgiftbage= new ArrayList<MySelfGiftInfo>();
    	try{
    		Map<String, Object> map1 = new HashMap<String, Object>();
            // platform is fixed at 0 for this query. The data object must carry a "gifts" array,
            // or getString throws and the call fails with AppException.network.
            map1.put("platform", 0);
            map1.put("userId", account_id);
            map1.put("pIndex", page_index);
            map1.put("pSize", page_size);
            String jsonString=http_get(_MakeURL("http://opengift.gameportal.example/gift/my", map1));
            BaseJsonMode basejson=JSON.parseObject(jsonString, BaseJsonMode.class);
            JSONObject res = new JSONObject(basejson.getData());
            String jsonarray = res.getString("gifts");
            myselfgiftbage=JSON.parseArray(jsonarray, MySelfGiftInfo.class);
            return myselfgiftbage;
    	}catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.network(e);
        }
    }
  //获取我的礼包数量
    public static int getMyGiftBageNumber(long account_id, int page_index, int page_size)
    		throws AppException{
    	int jsonarray=0;
    	try{
    		Map<String, Object> map1 = new HashMap<String, Object>();
    		map1.put("userId", account_id);
            map1.put("platform", 0);
            map1.put("pIndex", page_index);
            // Sends pSize 0 and reads only "total" from data, returning 0 when that field is
            // absent.
            map1.put("pSize", 0);
            String jsonString=http_get(_MakeURL("http://opengift.gameportal.example/gift/my", map1));
            BaseJsonMode basejson=JSON.parseObject(jsonString, BaseJsonMode.class);
            JSONObject res = new JSONObject(basejson.getData());
            if(res.has("total")){
            	jsonarray= res.getInt("total");
            }
            return jsonarray;
    	}catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.network(e);
        }
    }
  //获取游戏的任务列表
    public static List<TaskInfo> getTaskInfos(long userId, int type, int gameId)
    		throws AppException{
    	List<TaskInfo> giftbagelist = new ArrayList<TaskInfo>();
    	try{
    		Log.d(TAG, "getTaskInfos");
    		Map<String, Object> map1 = new HashMap<String, Object>();
    		 map1.put("userId", userId);
             map1.put("type", type);
             map1.put("gameId", gameId);
             Log.d(TAG, "getTaskInfo1");
            // The three values go into the path as userId/type/gameId, so 7, 12, 30 gives
            // .../QueryTaskByGameId/7/12/30. The envelope data must be a JSON array of tasks.
            String jsonString=http_get("http://api.gameportal.example/YYMEAppSrv/task/QueryTaskByGameId/"+userId+"/"+type+"/"+gameId);
            BaseJsonMode basejson=JSON.parseObject(jsonString, BaseJsonMode.class);
            giftbagelist = JSON.parseArray(basejson.getData(),TaskInfo.class);
            if(basejson.getCode()==0){
            	// The cache key depends on type: type 12 stores the body under 13 and any other
            	// type under 8, so type 1 goes to 8. The write happens only on code 0 and after
            	// the array has parsed.
            	SrvDataCacheHelper.getInstance().clearData(Utils.applicationContext, type==12?13:8);
        		SrvDataCacheHelper.getInstance().insertData(Utils.applicationContext, type==12?13:8,jsonString);
           }
    		return giftbagelist;
    	}catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.network(e);
        }
    }
    
    //获取账号列表总量
    public static MyAccountTotle getAccountList(long account_id)
    		throws AppException{
    	MyAccountTotle myaccounttotle = new MyAccountTotle();
    	try{
    		Map<String, Object> map1 = new HashMap<String, Object>();
            // Targets the shared index.php endpoint, where this request is told apart only by
            // appcode 1001 and Action get_account_number; data is mapped onto MyAccountTotle.
            map1.put("account_id", account_id);
            map1.put("appcode", 1001);
            map1.put("Action", "get_account_number");
            String jsonString=http_get(_MakeURL("http://mclient.gameportal.example/index.php", map1));
            BaseJsonMode basejson=JSON.parseObject(jsonString, BaseJsonMode.class);
            myaccounttotle=JSON.parseObject(basejson.getData(), MyAccountTotle.class);
            return myaccounttotle;
    	}catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.network(e);
        }
    }
    //获取我的收藏
    public static List<MyCollectInfo> getMyCollect(long account_id, int page_index, int page_size)
    		throws AppException{
    	List<MyCollectInfo> mycollect=new ArrayList<MyCollectInfo>();
    	try{
    		Map<String, Object> map1 = new HashMap<String, Object>();
            // Same index.php endpoint with appcode 1005 and Action get_account_favorite_infos. The
            // data object must contain a "favorites" array, which becomes the returned list.
            map1.put("appcode", 1005);
            map1.put("Action", "get_account_favorite_infos");
            map1.put("page_index", page_index);
            map1.put("page_size", page_size);
            map1.put("account_id", account_id);
            String strurl=_MakeURL("http://mclient.gameportal.example/index.php", map1);
            String jsonString=http_get(strurl);
            BaseJsonMode basejson=JSON.parseObject(jsonString, BaseJsonMode.class);
            JSONObject res = new JSONObject(basejson.getData());
            String jsonarray = res.getString("favorites");
            mycollect=JSON.parseArray(jsonarray, MyCollectInfo.class);
            return mycollect;
    	}catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.network(e);
        }
    }
    //获取已经评论过分数的游戏
    public static List<GameMark> getGameCored(long account_id)
    		throws AppException{
    	List<GameMark> mygamemarklist=new ArrayList<GameMark>();
    	try{
    		Map<String, Object> map1 = new HashMap<String, Object>();
    		// The parameter map is empty, so _MakeURL returns the base URL followed by a bare "?".
    		// A null data field yields an empty list instead of an error.
    		String jsonString=http_get(_MakeURL("http://openapi.shouyou.gameportal.example/SimulatorAssistant/GetMarketAppsInfos", map1));
            BaseJsonMode basejson=JSON.parseObject(jsonString, BaseJsonMode.class);
            if(basejson.getData()!=null){
            	mygamemarklist=JSON.parseArray(basejson.getData(), GameMark.class);
            }
            return mygamemarklist;
    	}catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.network(e);
        }
    }
    
    //获取我的手游
    public static List<String> getMyMobileGame(long account_id)
    		throws AppException{
    	List<String> strlist=new ArrayList<String>();
    	try{
    		Map<String, Object> map1 = new HashMap<String, Object>();
    		map1.put("appcode", 1006);
    		map1.put("Action", "get_user_player_apps");
    		map1.put("account_id", account_id);
            String jsonString=http_get(_MakeURL("http://mclient.gameportal.example/index.php", map1));
            BaseJsonMode basejson=JSON.parseObject(jsonString, BaseJsonMode.class);
            // A null data field, a missing "apps" key or an empty "apps" string all return the
            // empty ArrayList created above.
            if(basejson.getData()!=null){
            	JSONObject jsonobject=new JSONObject(basejson.getData());
            	String str="";
            	if(jsonobject.has("apps")){
            		str=jsonobject.getString("apps");
            	}
            	if(!StringUtils.isEmpty(str)){
            		// The comma-separated ids become list elements, so "12,34" gives ["12","34"].
            		// Arrays.asList returns a fixed-size list backed by the array, so on this path
            		// callers cannot add or remove entries.
            		String[] stringArr = str.split(",");
            		strlist=Arrays.asList(stringArr);
            	}
            	
            }
            return strlist;
    	}catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.network(e);
        }
    }
    /**
     * Fetches the account's gift and favorite counts from index.php with appcode 1001 and Action
     * get_account_basic_info, and returns them as decimal strings under "gifts" and "favorites".
     */
    public static Map<String,String> getMyNumble(long account_id) 
    		throws AppException{
    	Map<String,String> mapstr=new HashMap<String,String>();
    	try{
    		Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("account_id", account_id);
            map1.put("appcode", 1001);
            map1.put("Action", "get_account_basic_info");
            String jsonString=http_get(_MakeURL("http://mclient.gameportal.example/index.php", map1));
            BaseJsonMode basejson=JSON.parseObject(jsonString, BaseJsonMode.class);
            JSONObject res = new JSONObject(basejson.getData());
            int intgift=0;
            // "gifts" is optional and defaults to 0, but "favorites" is read with getInt without a
            // check, so a reply that lacks it fails the whole call with AppException.network.
            if(res.has("gifts")){
            	intgift= res.getInt("gifts");
            }
            int intfavorites=res.getInt("favorites");
            mapstr.put("gifts", new StringBuilder().append(intgift).toString());
            mapstr.put("favorites", new StringBuilder().append(intfavorites).toString());
            return mapstr;
    	}catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.network(e);
        }
    }
    
    //取消用户收藏游戏
    public static int delectMyCollect(long account_id, int source_id, int source_type)
    		throws AppException{
    	try{
    		Map<String, Object> map1 = new HashMap<String, Object>();
    		map1.put("account_id", account_id);
    		map1.put("source_id", source_id);
    		map1.put("source_type", source_type);
    		// appcode and Action are already in the URL's query string, while the account and
    		// source ids go in the multipart body. againFlag is false, so only one attempt is
    		// made, and a failed attempt returns an empty body that then cannot be read as an
    		// envelope and surfaces as AppException.network.
    		String jsonString=_post("http://mclient.gameportal.example/index.php?appcode=1005&Action=cancel_account_favorite", map1, null, false);
    		BaseJsonMode basejson=JSON.parseObject(jsonString, BaseJsonMode.class);
	        // Returns the envelope code as it is, without interpreting it.
	        return basejson.getCode();
    	}catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.network(e);
        }
    }
  //获取War3游戏列表
    public static List<WarGameInfo> getWarGameList(long userid) 
    		throws AppException{
    	List<WarGameInfo> myaccounttotlelist = new ArrayList<WarGameInfo>();
    	try{
    		 Map<String, Object> map1 = new HashMap<String, Object>();
    		 map1.put("userid", userid);
    		 // data must hold a "games" array. On code 0 the raw body is cached under key 11, in
    		 // the same shape that getWarGameList(String) parses back.
    		 String jsonString=http_get(_MakeURL("http://opennew.gameportal.example/war3/gamelist", map1));
    		 BaseJsonMode basejson=JSON.parseObject(jsonString, BaseJsonMode.class);
    		 JSONObject res = new JSONObject(basejson.getData());
    		 String jsonarray = res.getString("games");
    		 myaccounttotlelist=JSON.parseArray(jsonarray,WarGameInfo.class);
    		 if(basejson.getCode()==0){
    			SrvDataCacheHelper.getInstance().clearData(Utils.applicationContext, 11);
    			SrvDataCacheHelper.getInstance().insertData(Utils.applicationContext, 11,jsonString);
    		 }
    		 return myaccounttotlelist;
    	}catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.network(e);
        }
    }
    
    /**
     * Parses a War3 game list from text that is already held, with no request. It expects the same
     * envelope and "games" array as the network overload, and any missing piece ends in
     * AppException.network.
     */
    public static List<WarGameInfo> getWarGameList(String jsonString) 
    		throws AppException{
    	List<WarGameInfo> myaccounttotlelist = new ArrayList<WarGameInfo>();
    	try{
    		 BaseJsonMode basejson=JSON.parseObject(jsonString, BaseJsonMode.class);
    		 JSONObject res = new JSONObject(basejson.getData());
    		 String jsonarray = res.getString("games");
    		 myaccounttotlelist=JSON.parseArray(jsonarray,WarGameInfo.class);
    		 return myaccounttotlelist;
    	}catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.network(e);
        }
    }
    
    
  //获取手游游戏列表列表
    public static List<WarGameInfo> getMobileGameList(long userId) 
    		throws AppException{
    	List<WarGameInfo> myaccounttotlelist = new ArrayList<WarGameInfo>();
    	try{
    		 Map<String, Object> map1 = new HashMap<String, Object>();
    		 map1.put("userId", userId);
    		 // Same flow as getWarGameList(long), but against the App/GameList endpoint with
    		 // userId, and the raw body is cached under key 16 on code 0.
    		 String jsonString=http_get(_MakeURL("http://opennew.gameportal.example/App/GameList", map1));
    		 BaseJsonMode basejson=JSON.parseObject(jsonString, BaseJsonMode.class);
    		 JSONObject res = new JSONObject(basejson.getData());
    		 String jsonarray = res.getString("games");
    		 myaccounttotlelist=JSON.parseArray(jsonarray,WarGameInfo.class);
    		 if(basejson.getCode()==0){
    			SrvDataCacheHelper.getInstance().clearData(Utils.applicationContext, 16);
    			SrvDataCacheHelper.getInstance().insertData(Utils.applicationContext, 16,jsonString);
    		 }
    		 return myaccounttotlelist;
    	}catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.network(e);
        }
    }
    /**
     * Offline parser for a mobile game list body; the parsing is identical to
     * getWarGameList(String), and the items are WarGameInfo objects.
     */
    public static List<WarGameInfo> getMobileGameList(String jsonString) 
    		throws AppException{
    	List<WarGameInfo> myaccounttotlelist = new ArrayList<WarGameInfo>();
    	try{
    		 BaseJsonMode basejson=JSON.parseObject(jsonString, BaseJsonMode.class);
    		 JSONObject res = new JSONObject(basejson.getData());
    		 String jsonarray = res.getString("games");
    		 myaccounttotlelist=JSON.parseArray(jsonarray,WarGameInfo.class);
    		 return myaccounttotlelist;
    	}catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.network(e);
        }
    }
    //获取游戏详情
    public static MobileGameDetailRoot getGameDetail(int gameId) 
    		throws AppException{
    	MobileGameDetailRoot myaccounttotle = new MobileGameDetailRoot();
    	try{
    		 Map<String, Object> map1 = new HashMap<String, Object>();
    		 map1.put("gameId", gameId);
    		 String jsonString=http_get(_MakeURL("http://opennew.gameportal.example/app/GetGameInfo", map1));
    		 // The whole body is mapped onto MobileGameDetailRoot directly, without the
    		 // BaseJsonMode step, so the envelope fields themselves are matched against that
    		 // class.
    		 myaccounttotle = JSON.parseObject(jsonString, MobileGameDetailRoot.class);
    		 return myaccounttotle;
    	}catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.network(e);
        }
    }
}
