/*
 * Routes analytics events to third-party SDKs and posts two usage reports to the game platform
 * server. getInstance lazily creates one shared uMengEventImpl, and the base onEvent family has
 * empty bodies, so an event reaches an SDK only through a subclass override. initStatisticalConfig
 * sets up Umeng's MobclickAgent and TalkingData's TCAgent at app start. The item-click helpers
 * wrap a single name into a one-entry map and dispatch through onEvent, while the two static
 * methods post directly through RestClient.
 */
package com.mivetia.gpclient.statistical;

import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.mivetia.gpclient.model.MsgItem;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.update.ApkUpdate;
import com.mivetia.gpclient.user.LocalAccountInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class StatisticalWrapper {

	/**
	 * Shared adapter, null until the first getInstance call.
	 */
	private static StatisticalWrapper instance = null;

	public StatisticalWrapper() {
	}

	/**
	 * Creates the Umeng-backed adapter on the first call and returns that same object afterwards;
	 * TalkingDataEventImpl is never returned here.
	 */
	public static StatisticalWrapper getInstance() {
		if (instance == null) {
			instance = new uMengEventImpl();
		}

		return instance;
	}

	/**
	 * 程序启动时统计必要的初始化配置
	 * 
	 * @param context
	 */
	public static void initStatisticalConfig(Context context) {
		// Disables Umeng's automatic per-activity duration tracking.
		MobclickAgent.openActivityDurationTrack(false);

		// 在线参数配置
		MobclickAgent.updateOnlineConfig(context);

		// Logging is switched on before init, and uncaught-exception reporting is enabled once the
		// agent is initialised.
		TCAgent.LOG_ON = true;
		TCAgent.init(context);
		TCAgent.setReportUncaughtExceptions(true);
	}

	/**
	 * Base dispatch methods: every body is empty, so calling them on a plain StatisticalWrapper
	 * records nothing; the subclasses call super first and then forward to their SDK.
	 */
	public void onEvent(Context context, String eventId) {

	}


	public void onEvent(Context context, String indexId, HashMap<String, String> map) {

	}

	public void onEventValue(Context context, String id, Map<String, String> attributes, int value) {

	}

	public void onEvent(Context context, String eventId, String key, String value) {

	}

	public void onEvent(Context context, String eventId, String value) {

	}

	public void onEvent(Object context, String eventId, String value) {

	}

	public void onEventBegin(Context context, String id) {

	}

	public void onEventEnd(Context context, String eventId) {

	}

	public void onEventBegin(Context context, String id, String value) {

	}

	public void onEventEnd(Context context, String id, String value) {

	}

	/**
	 * 统计分享
	 * 
	 * @param toChannel
	 */
	public static void statisticalShare(MsgItem msg, String toChannel, TextHttpResponseHandler responseHandler) {
		// Collects the account id and name, the shared item's id, type, title and link, the target
		// channel, and the client platform and version.
		Map<String, String> params = new HashMap<String, String>();

		params.put("account_id", new StringBuilder(String.valueOf(LocalAccountInfo.getAccountInfoId())).toString());
		params.put("account_name", LocalAccountInfo.getUserInfo(null).getUserName());
		// Prefixing with an empty string turns a null field into the text null instead of
		// throwing.
		params.put("source_id", "" + msg.getContentid());
		params.put("source_type", "" + msg.getContentType());
		params.put("source_name", "" + msg.getTitle());
		params.put("source_link", "" + msg.getMessagelinkUrl());
		params.put("share_channel", toChannel);
		params.put("source_client", "android");
		params.put("source_version", ApkUpdate.getVersionname());

		// Form-posted to a fixed endpoint, with the outcome reported to the caller's handler.
		RestClient.getInstance().post("http://mclient.gameplatform.example/index.php?appcode=1008&Action=add_log_user_share_info", params, responseHandler);
	}

	public static void statisticalVideoPlay(long videoid, TextHttpResponseHandler responseHandler) {

		// For account 42 and video 7 this builds {"UserId":42,"VideoId":7}. The string is then
		// encoded to %7B%22UserId%22%3A42%2C%22VideoId%22%3A7%7D and appended after the
		// path separator.
		String jsonStr = "{\"UserId\":" + LocalAccountInfo.getAccountInfoId() + ",\"VideoId\":" + videoid + "}";

		// UTF-8 is a charset every Java platform must support, so the catch is not expected to
		// run; if it did, nothing would be posted and the handler would never be called.
		try {
			final String encode = URLEncoder.encode(jsonStr, "UTF-8");
			final String url = "http://imapi.gameplatform.example:6080/taskapi/yy/video/" + encode;
			// All data travels in the path, so the post carries no parameters.
			RestClient.getInstance().post(url, null, responseHandler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 游戏item点击事件
	 * 
	 * @param context
	 * @param gid
	 *            事件 id
	 * @param gameName
	 *            游戏名
	 */
	public void statisticalGameOnclickEvent(Context context, String gid, String gameName) {
		// gid becomes the event id and the game name its only attribute; for example ("g1",
		// "Chess") sends event g1 with {gameName=Chess}.
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(StatisticalConst.GAME_NAME, gameName);
		onEvent(context, gid, hashmap);

	}

	/**
	 * item点击事件
	 * 
	 * @param context
	 * @param key
	 *            类型（id）
	 * @param name
	 *            名字
	 * @param id
	 *            id名字
	 */
	public void statisticalOnItemclickEvent(Context context, String key, String name, String id) {
		// The event id is key, and the only attribute is name mapped to the given name.
		HashMap<String, String> hmap = new HashMap<String, String>();
		hmap.put(StatisticalConst.CLICK_ITEM_NAME, name);
		onEvent(context, key, hmap);
	}

	public void statisticalCommonEvent(Context context, String key, String name) {
		// Builds the same one-entry map as the item-click helper and dispatches through the
		// overridable onEvent, so the adapter from getInstance decides where the event goes.
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(StatisticalConst.CLICK_ITEM_NAME, name);
		onEvent(context, key, hashmap);
	}

}
