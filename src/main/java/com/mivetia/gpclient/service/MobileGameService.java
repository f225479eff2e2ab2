/*
 * Fetches several mobile-game lists from remote endpoints, keeps each raw response in a cache for
 * the current account, and turns the cached text back into model lists on demand. Each network
 * method stores the body under its own key in the cache named keyName plus the current account id.
 * It then posts a MobileGameEvent carrying a TYPE_ value, and subscribers can react by calling the
 * matching getLocal method. Each getLocal method catches every exception and returns the empty
 * list it started with when the cache is empty or parsing throws. orderMobileGame is the one write
 * path: after the server confirms a booking, it patches the cached booking list in place. All
 * state lives in the cache and in LocalAccountInfo.accountID, which is read at each call.
 */
package com.mivetia.gpclient.service;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivetia.gpclient.model.BaseJsonMode;
import com.mivetia.gpclient.model.GameMark;
import com.mivetia.gpclient.model.GiftBageInfo;
import com.mivetia.gpclient.model.MobileGameInfo;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.ACache;
import com.mivetia.gpclient.utils.LogUtils;
import com.mivetia.gpclient.utils.StringUtils;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MobileGameService {
	/**
	 * Prefix of the cache name; appending the account id gives every account its own cache, so one
	 * account never reads another account's lists.
	 */
	private static String keyName= "mobilegame";
	/**
	 * Keys inside that per-account cache, one per fetched list; each fetch method writes one of
	 * them and the matching getLocal method reads it.
	 */
	private static String mygameKey = "mygame_jsonstr";
	private static String mobilegameKey = "mobilegame_jsonstr";
	private static String mobilegameMarkKey = "mobilegamemark_jsonstr";
	private static String mobilegameGiftKey = "mobilegamegift_jsonstr";
	private static String newmobilegameKey = "newmobilegame_jsonstr";
	private static String ordermobilegameKey = "ordermobilegame_jsonstr";

	/**
	 * Event type codes carried by MobileGameEvent so a subscriber can tell which list changed. A
	 * failed fetch usually posts the same code, so receivers must re-read the cache rather than
	 * assume new data arrived.
	 */
	public final static int TYPE_NEW = 1; // 最新
	public final static int TYPE_HOT = 2; // 最热
	public final static int TYPE_MY = 3; // 我玩过的
	public final static int TYPE_AD = 4; // 广告
	public final static int TYPE_GIFT = 5; // 礼包
	public final static int TYPE_ORDER = 6; // 预约
	public final static int TYPE_GAMEORDER = 7; // 预约游戏
	
	/**
	 * 获取用户的手游列表标志
	 * @param ctx
	 */
	public static void getMyGameFlag(final Context ctx) {
		Map<String, String> params = new HashMap<>();
		params.put("appcode", "1006");
		params.put("Action", "get_user_player_apps");
		// The account id is read here for the request and again in the callback to pick the cache,
		// so if the account changes in between, this response is stored under the new account.
		params.put("account_id", LocalAccountInfo.accountID+"");
		String url = "http://mclient.gameportal.example/index.php";
		RestClient.getInstance().get(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String mygame_jsonstr) {
				LogUtils.d("http_info",url+mygame_jsonstr);
				if(!StringUtils.isEmpty(mygame_jsonstr)){
					// There is no null check on ctx here, unlike the other fetchers, so callers
					// must pass a real Context. Nothing is cached or posted when the body is
					// empty.
					ACache.get(ctx,keyName+LocalAccountInfo.accountID).put(mygameKey, mygame_jsonstr);
					EventBus.getDefault().post(new MobileGameEvent(TYPE_MY));
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Posting on failure too lets listeners stop waiting; they will then find the
				// previous cached data, or nothing.
				EventBus.getDefault().post(new MobileGameEvent(TYPE_MY));
				LogUtils.e("http_info", "我玩过的游戏-拉取出错");	
			}
		});
	}

	
	/**
	 * 获取缓存 "我玩过的游戏"数据
	 * @param ctx
	 * @return
	 */
	public static List<String> getLocalMyGameFlagList(Context ctx) {
		List<String> gamemarkminelist = new ArrayList<String>();
		try {
			ACache aCache = ACache.get(ctx,keyName+LocalAccountInfo.accountID);
			String mygame_jsonstr = aCache.getAsString(mygameKey);
			Log.i("http_info",keyName+LocalAccountInfo.accountID+":"+mygame_jsonstr);
			if(!StringUtils.isEmpty(mygame_jsonstr)){
				BaseJsonMode basejson= JSON.parseObject(mygame_jsonstr, BaseJsonMode.class);
				// Expects data to hold JSON object text whose apps field is a comma-separated id
				// list, e.g. {"apps":"12,34"} gives ["12","34"]. A missing apps key leaves str
				// empty, and the list stays empty.
				if(basejson.getData()!=null){
					JSONObject jsonobject=new JSONObject(basejson.getData());
					String str="";
					if(jsonobject.has("apps")){
						str=jsonobject.getString("apps");
					}
					if(!StringUtils.isEmpty(str)){
						String[] strs = str.split(",");
						// Arrays.asList gives a fixed-size view, so callers can't add or remove
						// items. Pieces are not trimmed, so "12, 34" yields " 34".
						gamemarkminelist = Arrays.asList(strs);
					}
				}
			}
		} catch (Exception e) {
			Log.e("http_info", String.valueOf(e.getMessage()));	
		}
		return gamemarkminelist;
	}
	
	/**
	 * 获取手游列表
	 * @param ctx
	 */
	public static void getGameList(final Context ctx) {
		Map<String, String> params = new HashMap<>();
		params.put("userId", LocalAccountInfo.accountID+"");
		String url = "http://opennew.gameportal.example/App/GameList";
		RestClient.getInstance().get(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String mobilegame_list) {
				LogUtils.d("http_info",url+mobilegame_list);
				// The ctx check guards the cache write; when ctx is null or the body is empty, no
				// event is posted either.
				if(!StringUtils.isEmpty(mobilegame_list)&&ctx!=null){
					ACache.get(ctx,keyName+LocalAccountInfo.accountID).put(mobilegameKey, mobilegame_list);
					EventBus.getDefault().post(new MobileGameEvent(TYPE_HOT));
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				EventBus.getDefault().post(new MobileGameEvent(TYPE_HOT));
				LogUtils.e("http_info", "手游列表-拉取出错");	
			}
		});
		
	}

	/**
	 * 获取新游列表
	 * @param ctx
	 */
	public static void getNewGameList(final Context ctx) {
		// The query is fixed in the URL, so null is passed for params.
		String url = "http://openapi.shouyou.gameportal.example/app/GetNewApps?id=21";
		RestClient.getInstance().get(url, null, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String newmobilegame_list) {
				LogUtils.d("http_info",url+newmobilegame_list);
				if(!StringUtils.isEmpty(newmobilegame_list)&&ctx!=null){
					ACache.get(ctx,keyName+LocalAccountInfo.accountID).put(newmobilegameKey, newmobilegame_list);
					EventBus.getDefault().post(new MobileGameEvent(TYPE_NEW));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				EventBus.getDefault().post(new MobileGameEvent(TYPE_NEW));
				LogUtils.e("http_info", "最热手游列表-拉取出错");	
			}
		});
	}
	

	/**
	 * 获取本地手游列表
	 * @param ctx
	 * @return
	 */
	public static List<MobileGameInfo> getLocalMobileGameList(Context ctx) {
		List<MobileGameInfo> mobilegamelist = new ArrayList<MobileGameInfo>();
		try {
			ACache aCache = ACache.get(ctx,keyName+LocalAccountInfo.accountID);
			String mygame_jsonstr = aCache.getAsString(mobilegameKey);
			Log.i("http_info",keyName+LocalAccountInfo.accountID+":"+mygame_jsonstr);
			if(!StringUtils.isEmpty(mygame_jsonstr)){
				BaseJsonMode basejson= JSON.parseObject(mygame_jsonstr, BaseJsonMode.class);
				// The data text must be an object with a games array. A missing key makes
				// getString throw, which the catch below turns into an empty result.
				JSONObject jsonobject=new JSONObject(basejson.getData());
				String jsonarray=jsonobject.getString("games");
				mobilegamelist = JSON.parseArray(jsonarray, MobileGameInfo.class);
			}
		} catch (Exception e) {
			Log.e("http_info", String.valueOf(e.getMessage()));	
		}
		return mobilegamelist;
	}
	
	/**
	 * 获取本地新游列表
	 * @param ctx
	 * @return
	 */
	public static List<MobileGameInfo> getLocalNewMobileGameList(Context ctx) {
		List<MobileGameInfo> mobilegamelist = new ArrayList<MobileGameInfo>();
		try {
			ACache aCache = ACache.get(ctx,keyName+LocalAccountInfo.accountID);
			String mygame_jsonstr = aCache.getAsString(newmobilegameKey);
			Log.i("http_info",keyName+LocalAccountInfo.accountID+":"+mygame_jsonstr);
			if(!StringUtils.isEmpty(mygame_jsonstr)){
				// Unlike the games list, this response has no BaseJsonMode wrapper: the array sits
				// directly under the top-level Value key.
				JSONObject jsonobject=new JSONObject(mygame_jsonstr);
				String jsonarray=jsonobject.getString("Value");
				mobilegamelist = JSON.parseArray(jsonarray, MobileGameInfo.class);
			}
		} catch (Exception e) {
			Log.e("http_info", String.valueOf(e.getMessage()));	
		}
		return mobilegamelist;
	}
	

	/**
	 * 手游评分标志
	 * @param ctx
	 */
	public static void getGamemarkList(final Context ctx) {
		Map<String, String> params = new HashMap<>();
		String url ="http://openapi.shouyou.gameportal.example/SimulatorAssistant/GetMarketAppsInfos";
		RestClient.getInstance().get(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String mygamemark_jsonstr) {
				LogUtils.d("http_info",url+mygamemark_jsonstr);
				if(!StringUtils.isEmpty(mygamemark_jsonstr)&&ctx!=null){
					ACache.get(ctx,keyName+LocalAccountInfo.accountID).put(mobilegameMarkKey, mygamemark_jsonstr);
					// Posts TYPE_MY rather than a type of its own, so listeners for the
					// played-games event are also triggered by a rating refresh and may reload
					// both lists.
					EventBus.getDefault().post(new MobileGameEvent(TYPE_MY));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Failure posts no event, so nothing is notified when ratings can't be fetched.
				LogUtils.e("http_info", "手游评分列表-拉取出错");	
			}
		});
	}
	
	/**
	 * 获取缓存的手游评分数据
	 * @param ctx
	 * @return
	 */
	public static List<GameMark> getLocalGamemarkList(Context ctx) {
		List<GameMark> mygamemarklist=new ArrayList<GameMark>();
		try {
			ACache aCache = ACache.get(ctx,keyName+LocalAccountInfo.accountID);
			String mygamemark_jsonstr = aCache.getAsString(mobilegameMarkKey);
			Log.i("http_info",keyName+LocalAccountInfo.accountID+":"+mygamemark_jsonstr);
			if(!StringUtils.isEmpty(mygamemark_jsonstr)){
				BaseJsonMode basejson= JSON.parseObject(mygamemark_jsonstr, BaseJsonMode.class);
				if(basejson.getData()!=null){
					// Here data is parsed directly as the array, not as an object wrapping one.
					mygamemarklist=JSON.parseArray(basejson.getData(),GameMark.class);
				}
			}
		} catch (Exception e) {
			Log.e("http_info", String.valueOf(e.getMessage()));	
		}
		return mygamemarklist;
	}
	

	/**
	 * 获取手游礼包列表
	 * @param ctx
	 */
	public static void getMobileGameGiftList(final Context ctx) {
		Map<String, String> params = new HashMap<>();
		params.put("userid", LocalAccountInfo.accountID+"");
		params.put("platform", "1");
		params.put("pIndex", "0");
		params.put("pSize", "0");
		String url ="http://opengift.gameportal.example/gift/all";
		RestClient.getInstance().get(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String mobilegamegift_jsonstr) {
				LogUtils.d("http_info",url+mobilegamegift_jsonstr);
				if(!StringUtils.isEmpty(mobilegamegift_jsonstr)&&ctx!=null){
					ACache.get(ctx,keyName+LocalAccountInfo.accountID).put(mobilegameGiftKey, mobilegamegift_jsonstr);
					EventBus.getDefault().post(new MobileGameEvent(TYPE_GIFT));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				EventBus.getDefault().post(new MobileGameEvent(TYPE_GIFT));
				LogUtils.e("http_info", "手游礼包列表-拉取出错");	
			}
		});
	}
	
	/**
	 * 获取缓存的手游礼包数据
	 * @param ctx
	 * @return
	 */
	public static List<GiftBageInfo> getLocalGameGiftList(Context ctx) {
		List<GiftBageInfo> giftbagelist=new ArrayList<GiftBageInfo>();
		try {
			ACache aCache = ACache.get(ctx,keyName+LocalAccountInfo.accountID);
			String mygamemark_jsonstr = aCache.getAsString(mobilegameGiftKey);
			Log.i("http_info",keyName+LocalAccountInfo.accountID+":"+mygamemark_jsonstr);
			if(!StringUtils.isEmpty(mygamemark_jsonstr)){
				BaseJsonMode basejson= JSON.parseObject(mygamemark_jsonstr, BaseJsonMode.class);
				JSONObject jsonobject=new JSONObject(basejson.getData());
				// Gifts come from the gifts array inside the wrapped data object, the same shape
				// as the games list.
				String jsonarray=jsonobject.getString("gifts");
				giftbagelist= JSON.parseArray(jsonarray, GiftBageInfo.class);
			}
		} catch (Exception e) {
			Log.e("http_info", String.valueOf(e.getMessage()));	
		}
		return giftbagelist;
	}

	
	/**
	 * 获取手游预约列表
	 * @param ctx
	 */
	public static void getMobileGameOrderList(final Context ctx) {
		Map<String, String> params = new HashMap<>();
		params.put("mobilePlatform", "1");
		params.put("appStatus", "-2"); //状态相关
		params.put("userid", LocalAccountInfo.accountID+""); 
		String url ="http://openapi.shouyou.gameportal.example/app/GetAllowBookingAppList";
		RestClient.getInstance().get(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String ordermobilegame_list) {
				LogUtils.d("http_info",url+ordermobilegame_list);
				if(!StringUtils.isEmpty(ordermobilegame_list)&&ctx!=null){
					ACache.get(ctx,keyName+LocalAccountInfo.accountID).put(ordermobilegameKey, ordermobilegame_list);
					EventBus.getDefault().post(new MobileGameEvent(TYPE_ORDER));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				EventBus.getDefault().post(new MobileGameEvent(TYPE_ORDER));
				LogUtils.e("http_info", "手游预约列表-拉取出错");	
			}
		});
	}
	

	/**
	 * 获取缓存的手游预约数据
	 * @param ctx
	 * @return
	 */
	public static List<MobileGameInfo> getLocalGameOrderList(Context ctx) {
		List<MobileGameInfo> ordermobilegamelist=new ArrayList<MobileGameInfo>();
		try {
			ACache aCache = ACache.get(ctx,keyName+LocalAccountInfo.accountID);
			String ordergamemark_jsonstr = aCache.getAsString(ordermobilegameKey);
			Log.i("http_info",keyName+LocalAccountInfo.accountID+":"+ordergamemark_jsonstr);
			if(!StringUtils.isEmpty(ordergamemark_jsonstr)){
				JSONObject jsonobject=new JSONObject(ordergamemark_jsonstr);
				// Reads the same Code/Message/Value shape that orderMobileGame writes back after a
				// booking, so both server responses and local patches parse here.
				String jsonarray=jsonobject.getString("Value");
				ordermobilegamelist= JSON.parseArray(jsonarray, MobileGameInfo.class);
			}
		} catch (Exception e) {
			Log.e("http_info", String.valueOf(e.getMessage()));	
		}
		return ordermobilegamelist;
	}
	
	/**
	 * 预约游戏
	 * @param ctx
	 */
	public static void orderMobileGame(final int appid,final Context ctx) {
		Map<String, String> params = new HashMap<>();
		params.put("appid",appid+"");
		params.put("userId", LocalAccountInfo.accountID+""); 
		params.put("mobilePlatform", "1");
		params.put("isCancel", "false"); 
		String url = "http://openapi.shouyou.gameportal.example/app/AppBookingDownload";
		RestClient.getInstance().get(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String gameorder_jsonstr) {
				LogUtils.d("http_info",url+gameorder_jsonstr);
				boolean booked = false;
				try {
					// optInt with default -1 means a body without Code, or with a non-zero Code,
					// counts as not booked. An unparseable body lands in the catch and also leaves
					// booked false.
					booked = new JSONObject(gameorder_jsonstr).optInt("Code", -1) == 0;
				} catch (Exception e) {
					Log.e("http_info", String.valueOf(e.getMessage()));
				}
				if(!booked){
					// A rejected booking posts the same TYPE_GAMEORDER event as a network failure,
					// so listeners see both cases alike.
					EventBus.getDefault().post(new MobileGameEvent(TYPE_GAMEORDER));
					LogUtils.e("http_info", "手游预约出错");
					return;
				}
				// The success event carries the app id, so listeners can update just that game.
				EventBus.getDefault().post(new MobileGameRequestOrderEvent(appid));
				// Re-reads the cached booking list, flags the first entry whose game id matches,
				// and writes it back. If no entry matches, the cache is left unchanged.
				List<MobileGameInfo> mobilegameinfoList=getLocalGameOrderList(ctx);
				if(mobilegameinfoList!=null){
					 for (int i = 0; i < mobilegameinfoList.size(); i++) {
						if(mobilegameinfoList.get(i).getGameid()==appid){
							mobilegameinfoList.get(i).setBooking(true);
							String strJson=JSON.toJSONString(mobilegameinfoList);
							// Wraps the array in the envelope the booking list endpoint returns,
							// with Code 0 and an empty Message, so getLocalGameOrderList can still
							// read Value. Any other top-level fields of the stored response are
							// dropped.
							String strJson2="{ \"Code\": 0, \"Message\": \"\", \"Value\":"+strJson+" }";
							LogUtils.d("http_info", strJson2);
							if(!StringUtils.isEmpty(strJson2)&&ctx!=null){
								// No TYPE_ORDER event follows this write; the
								// MobileGameRequestOrderEvent posted earlier is the only notice of
								// the change.
								ACache.get(ctx,keyName+LocalAccountInfo.accountID).put(ordermobilegameKey, strJson2);
							}
							// Stops after the first match, so any later entry with the same id
							// stays unflagged.
							break;
						}
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// On failure no MobileGameRequestOrderEvent is posted, and the cached booking list
				// is not touched.
				EventBus.getDefault().post(new MobileGameEvent(TYPE_GAMEORDER));
				LogUtils.e("http_info", "手游预约出错");	
			}

		});
	}
	


}
