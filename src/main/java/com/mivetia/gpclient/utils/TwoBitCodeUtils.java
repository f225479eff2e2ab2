/*
 * Turns a scanned QR string into an in-app action, and builds QR content for user cards. parseUrl
 * classifies the string as an http(s) link or a gpclient JSON payload and stores the parsed pieces
 * in instance fields. doThings later reads those fields to open the matching screen, so parseUrl
 * must succeed on the same instance first. A separate path, checkQtScan followed by qtLogintask,
 * extracts a login code, runs QtAutoLoginTask and reports through QtScanFinish.
 */
package com.mivetia.gpclient.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.exception.NetErrorException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivetia.gpclient.model.MsgItem;
import com.mivetia.gpclient.model.WebIntentModel;
import com.mivetia.gpclient.statistical.StatisticalWrapper;
import com.mivetia.gpclient.task.GPClientTask;
import com.mivetia.gpclient.task.QtAutoLoginTask;
import com.mivetia.gpclient.task.TaskManager;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TwoBitCodeUtils {
	private static final int TYPE_HTTP = 0x02;
	private static final int TYPE_CUSTOM = 0x01;
	private static final int TYPE_UNKOWN = 0x00;
	private String key = "";
	private int userId = 0;
	private String value = "";
	private String link = "";
	private String title = "";
	private MsgItem msgItem = null;

	private int type = TYPE_UNKOWN;
	
	public boolean parseUrl(String url) {
		boolean ret = false;
		try {
			if (url != null && !url.isEmpty()) {
				if (url.startsWith("gpclient")) {
					Log.d("TwoBitCodeUtils", "TYPE_CUSTOM url:" + url);
					String prefix = "value=";
					value = url.substring(url.indexOf(prefix)
							+ prefix.length());
					if (value != null && !value.isEmpty()) {
						if (this.parseValue()) {
							type = TYPE_CUSTOM;
							ret = true;
						}
					}
				} else if (url.startsWith("http:") || url.startsWith("https:")) {
					Log.d("TwoBitCodeUtils", "TYPE_HTTP url:" + url);
					type = TYPE_HTTP;
					link = url;
					ret = true;
				}
			}
		} catch (Exception e) {
		}

		return ret;
	}

	/**
	 * Each recognised key needs its own members: usercard needs userid, openweb needs link and
	 * title, and common needs content that MsgItem accepts. An unknown key, a missing member or
	 * malformed JSON yields false.
	 */
	private boolean parseValue() {
		boolean ret = false;
		try {	
			if (value != null && value.isEmpty() == false) {
				Log.d("MobileGameFragment", "value:" + value);
				JSONObject jsonObj = new JSONObject(value);
				key = jsonObj.getString("key");
				if(key.equals("usercard")) {
					// {"key":"usercard", "userid":"123"}
					if(jsonObj.has("userid") == true) {
						userId = jsonObj.getInt("userid");
						ret = true;
					}
				} else if (key.equals("openweb")) {
					// {"key":"openweb", "link":"...", "title":"..."}
					if(jsonObj.has("link") && jsonObj.has("title")) {
						link = jsonObj.getString("link");
						title = jsonObj.getString("title");
						ret = true;
					}
				} else if (key.equals("common")) {
					// {"key":"common", "content":"xxxxxxxx"}
					if(jsonObj.has("content")) {
						String content = jsonObj.getString("content");
						Log.d("MobileGameFragment", "content:" + content);
						msgItem = new MsgItem();
						// content is a nested JSON string that MsgItem parses itself, and only a
						// successful parse counts as a match.
						if(msgItem.JsonString2Obj(content)) {
							ret = true;
							Log.d("MobileGameFragment", "msgItem:" + msgItem.toString());
						}
					}
				}
			}
		} catch (Exception e) {
			Log.d("MobileGameFragment", "e:" + e.toString());
			ret = false;
		}
		return ret;
	}

	/**
	 * Acts on what the last successful parseUrl stored and returns true once a screen was
	 * launched. With TYPE_UNKOWN, an empty link or an unknown key, nothing happens and it returns
	 * false.
	 */
	public boolean doThings(Context context) {
		boolean ret = false;

		if(type == TYPE_HTTP) {
			if(link != null && !link.isEmpty()) {
				try {
					Map<String, String> mapRequest = UrlParseUtils.URLRequest(link);
					MsgItem msg = new MsgItem();
					// Only links carrying both yid and ytype count. For example, ?yid=7&ytype=3
					// gives message id 7 and type 3, and values that fail to parse become 0.
					if(mapRequest.containsKey("yid") && mapRequest.containsKey("ytype")) {
						msg.setMessageId(StringUtils.toInt(mapRequest.get("yid"), 0));
						msg.setMessageType(StringUtils.toInt(mapRequest.get("ytype"),0));
						ret = true;
					}
					//这些参数可传可不传的
					if(mapRequest.containsKey("title")) {
						msg.setTitle(mapRequest.get("title"));
					}
					if(mapRequest.containsKey("linkurl")) {
						msg.setMessagelinkUrl(mapRequest.get("linkurl"));
					} else {
						msg.setMessagelinkUrl(link);
					}
					// Types 2, 10 and 50 get no share URL, and every other type shares the message
					// link. Links made by genUserCardString carry ytype 50, so they fall in the
					// first group.
					if(msg.getMessageType() == 2
							|| msg.getMessageType() == 10
							|| msg.getMessageType() == 50) {
					} else {
						msg.setShareUrl(msg.getMessagelinkUrl());
					}
					if(mapRequest.containsKey("title")) {
						msg.setTitle(mapRequest.get("title"));
					}
					// Statistics and navigation run only when yid and ytype were present. Any
					// exception along the way turns the result into false.
					if(ret == true) {
						 StatisticalWrapper.getInstance().statisticalCommonEvent(context,	"two_bitcode", msg.getMessageType()+"");
						 Log.d("TwoBitCodeUtils", "msg:" + msg.toString());
						 StartActivityUtils.startActvityByMsgItem(context, msg, "");
					}
				} catch(Exception e) {
					ret = false;
				}
			}
		} else if(type == TYPE_CUSTOM) {
			if(key.equals("usercard")) {
				StartActivityUtils.startFriendCardActivity(context, "", userId);
				ret = true;
			} else if(key.equals("openweb")) {
			    WebIntentModel webModel = new WebIntentModel(title, link, "", "", "",0L, 0, 0);
				StartActivityUtils.StartWebActivity(
						context,
						webModel,TwoBitCodeUtils.this.getClass().getSimpleName(), 0);
				ret = true;
			} else if(key.equals("common")) {
				if(msgItem != null) {
					StartActivityUtils.startActvityByMsgItem(context, msgItem, "");
					ret = true;
				}
			}
		}
		
		return ret;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * 生成二维码
	 * 
	 * @param contents
	 * @param width
	 * @param height
	 * @return
	 */
	public static Bitmap CreateQRCodeImage(String contents, int width,
			int height) {
		// Encodes contents as a UTF-8 QR code and paints each matrix cell opaque black or white
		// into a row-major pixel array. Cell (n, m) lands at m * width + n, so with width 200 the
		// cell at column 3, row 2 goes to index 403. Returns null if encoding fails.
		QRCodeWriter writer = new QRCodeWriter();
		Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
		hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
		try {
			BitMatrix matrix = writer.encode(contents, BarcodeFormat.QR_CODE,
					width, height, hst);
			int[] pixels = new int[width * height];
			for (int m = 0; m < height; m++) {
				for (int n = 0; n < width; n++) {
					if (matrix.get(n, m)) {
						pixels[m * width + n] = 0xff000000;
					} else {
						pixels[m * width + n] = 0xffffffff;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 生成我的二维码字符串
	 * @param userId
	 * @return
	 */
	public static String genUserCardString(long userId) {
		// Appends the id and ytype 50 to UrlUitls.PV_URL_USERCARD, which already holds a query
		// string. For userId 123 this yields that link followed by &yid=123&ytype=50. The field is
		// read on every call, so reassigning it changes later output.
		StringBuilder sb = new StringBuilder();
		sb.append(UrlUitls.PV_URL_USERCARD).append("&yid=")
		.append(userId).append("&ytype=")
		.append(50);
		return sb.toString();
	}

	/**
	 * @param str 扫码后返回的字符串
	 */
	public  String checkQtScan(String str){
		String code = "";
		Map<String, String> map = UrlParseUtils.URLRequest(str);
		
		//http链接
		if (!TextUtils.isEmpty(str) && map.containsKey("ytype") && map.containsKey("yid")) {
			//ytype=16类型才有意义
			if (StringUtils.toInt(map.get("ytype"), 0) == 16) {
				code = map.get("value");
			}
		} else if (!TextUtils.isEmpty(str) && str.startsWith("gpclient://value=")) {
			//其他的链接
			try{
				// Splitting only at the first = keeps any later = signs inside the JSON intact, so
				// split[1] is the whole JSON text.
				String[] split = str.split("=", 2);
				Log.d("CaptureActivity",split[0].toString()+"<<<>>>"+split[1].toString());
				JSONObject json = new JSONObject(split[1]);
				// The result is unused, but getString throws when key is missing, so such payloads
				// end with an empty code.
				json.getString("key");
				code = json.getString("value");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d("CaptureActivity", "code <<<>>>"+code);
		
		return code;
	}
	@SuppressLint("NewApi")
	public void qtLogintask(final Context context,String code){
		QtAutoLoginTask qtTask = new QtAutoLoginTask(context,code);
		Log.d("qtLogintask","auto_code>>>>>>"+code);
		qtTask.setShowDialog(true);
		qtTask.addOnTaskFinishedListener(new GPClientTask.OnTaskFinishedListener<JSONObject>() {
			
			@Override
			public void onTaskFinish(JSONObject result,GPClientTask<?> paramSdkTask, Exception ex) {
				boolean mScanSuccess = false;
				if(ex != null) {
					if((Object) ex instanceof NetErrorException) {
						ToastUtils.showShort(context, "网络错误");
					}  else {
						ToastUtils.showShort(context, "服务器错误");
					}
					ex.printStackTrace();
				} else if (result != null){
					try {
						int code = result.getInt("code");
						if(0 == code) {
							mScanSuccess = true;
							ToastUtils.showShort(context, "扫码成功");
						} else if(1 == code) {
							ToastUtils.showShort(context, "二维码数据异常");
						} else if(2 == code) {
							ToastUtils.showShort(context, "系统异常");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Fires after every finish, errors included, with true only for code 0.
				if(onQtScanFinish != null){
					onQtScanFinish.connectFinish(mScanSuccess);
				}
			}
		});
		TaskManager.executeTask(qtTask);
	}

	public QtScanFinish onQtScanFinish;
	
	public interface QtScanFinish {
	    public void connectFinish(Boolean isSuccess);
	}
	
	public void setOnQtScanFinish(QtScanFinish onQtScanFinish) {
		this.onQtScanFinish = onQtScanFinish;
	}
	
	
}
