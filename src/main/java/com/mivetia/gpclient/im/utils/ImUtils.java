/*
 * Static helpers for the instant-messaging client: formatting message times for display, pulling
 * the message type and text out of a received single-chat event's markup, parsing system-message
 * feed JSON into MsgItem lists, building and reading a Base64 "cmd" envelope for pass-through
 * platform data, and checking the notification setting, the foreground state and bit flags. The
 * two parseSysMsg overloads work as a chain: the string form extracts and URL-decodes the JSON,
 * then calls the JSONObject form once per feed entry. The parsers catch every exception and report
 * failure only through a false return. The date formatters are shared static instances, and the
 * two public static fields are mutable state that this class never reads.
 */
package com.mivetia.gpclient.im.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.mivetia.gpclient.im.model.ChatMessage;
import com.mivetia.gpclient.im.model.SystemMsg;
import com.mivetia.gpclient.model.MsgItem;
import com.mivetia.gpclient.model.NewMessageCheckInfo;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.valvovik.message.SingleChatRecvEvent;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Im工具类
 */
@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
public class ImUtils {
	// Used for any day other than today or yesterday, e.g. "03月14日 09:05".
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
	// Serves only as a day key for comparison, so two times on the same calendar day give equal
	// strings.
	private static SimpleDateFormat dateFormatday = new SimpleDateFormat("yyyy年MM月dd日");
	private static SimpleDateFormat dateFormatt = new SimpleDateFormat("HH:mm");
	
	// 是否需要询问添加，界面是否打开
	public static boolean isNeedInqueryAddActivityIsOpen = false;
	
	// 会话ID
	public static long curChatOpenId = 0;

	/**
	 * 转换时间
	 */
	public static String formatTime(long time) {
		// Days are compared by their "yyyy年MM月dd日" text. The same day as now gives "HH:mm", the
		// previous day gives "昨天HH:mm", and any other day gives "MM月dd日 HH:mm".
		Date date = new Date(time);
		// Subtracting 86,400,000 ms from the current instant and formatting the result gives
		// yesterday's day key in the default time zone.
		Date yesterdayDate = new Date(new Date().getTime() - (24 * 60 * 60 * 1000));
		String dateTime = dateFormatday.format(date);
		String now = dateFormatday.format(new Date());
		String yesterday = dateFormatday.format(yesterdayDate);
		return dateTime.equals(now) ? dateFormatt.format(date) : dateTime.equals(yesterday) ? "昨天" + dateFormatt.format(date) : dateFormat.format(date);
	}
	
	
	// Copies sender, nickname, account and timestamp from the event, sets the local account as
	// target, then scans the event text. Returns true only when the text attribute is found; the
	// type is optional. On any exception chatmsg may be left partly filled and false is returned.
	public static boolean parseSingleChatMsg(ChatMessage chatmsg, SingleChatRecvEvent chatEvent) {
		boolean result = false;
		if (chatmsg == null || chatEvent == null) {
			return result;
		}
		
		try {
			chatmsg.setSendId(chatEvent.getStarter());
			chatmsg.setNickName(chatEvent.getNickName());
			// The event timestamp is in seconds, e.g. 1,700,000,000 becomes 1,700,000,000,000 ms.
			chatmsg.setTimestamp(chatEvent.getTimestamp()*1000L);
			chatmsg.setAccount(chatEvent.getAccount());
			chatmsg.setTargetId(LocalAccountInfo.accountID);
			String content = chatEvent.getText();
			 
	        // For `<msg type="3"` the digits between the first and last quote of the match are
	        // parsed, giving type 3.
	        Pattern pattern = Pattern.compile("(<msg type=\"[0-9]+\")"); 
	        Matcher m = pattern.matcher(content);
	        if (m.find()) {
	        	chatmsg.setMsgType(Integer.parseInt(m.group().substring(m.group().indexOf("\"")+1,m.group().lastIndexOf("\""))));
	        }
	        
	        // `[\s\S]*` is greedy, so the match runs to the last `" font` in the text, and slicing
	        // between the match's first and last quotes keeps any inner quotes; `text="hi" font`
	        // yields hi.
	        Pattern pattern1 = Pattern.compile("(text=\"[\\s\\S]*\") font"); 
		    Matcher m1 = pattern1.matcher(content);
		    if (m1.find()) {
		    	String ChatContent= m1.group().substring(m1.group().indexOf("\"")+1,m1.group().lastIndexOf("\""));
		    	// XML entities are unescaped only after extraction, e.g. &amp; becomes &.
		    	ChatContent = StringEscapeUtils.unescapeXml(ChatContent);
		    	Log.d("MainActivity", "ChatContent：" + ChatContent);
		    	chatmsg.setContent(ChatContent);
		    	result = true;
	        }
		} catch (Exception e) {
		}
		
		return result;
	}

	/**
	 * 检查消息是否需要显示通知
	 * @param context
	 * @return
	 */
	public static boolean showNotification(Context context) {
		// Reminders count as on only when stored check info exists and its receive flag is
		// nonzero.
		NewMessageCheckInfo newMessageCheckInfo = LocalAccountInfo.getNewMessageCheckInfo(context, false);
		return newMessageCheckInfo != null && newMessageCheckInfo.getIsReceiveNewMessageRemind() != 0;
	}
	
	
	/**
	 * 判断app是否在前台
	 * @param context
	 * @return
	 */
	public static boolean isAppOnForeground(Context context) {
		boolean result = false;
	    if (context != null) {
	        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
	        String packageName = context.getApplicationContext().getPackageName();
	        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
	        // getRunningAppProcesses can return null, which is reported as not in the foreground.
	        if (appProcesses == null) {
	        	return result;
	        }

            // The app counts as foreground only if a process named exactly like the package has
            // foreground importance.
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            	// The name of the process that this object is associated with.
                if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    result = true;
                    break;
                }
            }
	    }
	    return result;
	}
	
	
	
	// Reads the required "id" and "feed_text" plus optional top-level fields that default to 0 or
	// "". The feed_text value is itself a JSON string and is parsed into a nested object for the
	// content fields. The item is written only after every check passes, so on false it is left
	// untouched.
	public static boolean parseSysMsg(JSONObject feedsitem, MsgItem item) {
		try{
			int messageid = feedsitem.getInt("id");
			
			int messageType = 0;
			if (feedsitem.has("type")) {
				messageType = feedsitem.getInt("type");
			}
			long timestamp = 0;
			if (feedsitem.has("ts")) {
			   timestamp = feedsitem.getLong("ts");
			}
			
			int source_id = 0;
			if (feedsitem.has("source_id")) {
				source_id = feedsitem.getInt("source_id");
			}
			
			int source_from = 0;
			if (feedsitem.has("source_from")) {
				source_from = feedsitem.getInt("source_from");
			}
			
			String source_image = "";
			if (feedsitem.has("source_image")) {
				source_image = feedsitem.getString("source_image");
			}
			
			String source_title = "";
			if (feedsitem.has("source_title")) {
				source_title = feedsitem.getString("source_title");
			}
			
			int source_type = 0;
			if (feedsitem.has("source_type")) {
				source_type = feedsitem.getInt("source_type");
			}
			
			String feedText = feedsitem.getString("feed_text"); 
			// The value "null" in any casing is treated as absent.
			if(feedText == null || feedText.toLowerCase().equals("null")){
				return false;
			}
			
			JSONObject feedTextJsonObj = new JSONObject(feedText);
			if(feedTextJsonObj == null){
				return false;
			}
			
			int contentid = 0;
			String title = "";
			String description = "";
			String imgUrl = "";
			String shareUrl = "";
			String linkUrl = "";
			int content_Type = 0;
			// 内容类型
			if (feedTextJsonObj.has("type")) {
				content_Type = feedTextJsonObj.getInt("type");
			}	
			// 内容ID
			if (feedTextJsonObj.has("id")) {
				contentid = feedTextJsonObj.getInt("id");
			}
			// 内容标题title
			if (feedTextJsonObj.has("title")) {
				title = feedTextJsonObj.getString("title");
			}
			// 内容描述
			if (feedTextJsonObj.has("content")) {
				description = feedTextJsonObj.getString("content");
			}
			// 图片URL
			if (feedTextJsonObj.has("imageurl")) {
				imgUrl = feedTextJsonObj.getString("imageurl");
			}
			// 分享URL
			if (feedTextJsonObj.has("shareurl")) {
				shareUrl = feedTextJsonObj.getString("shareurl");
			}
			// 消息详情时，使用的URL
			if (feedTextJsonObj.has("linkurl")) {
				linkUrl = feedTextJsonObj.getString("linkurl");
			}
			
			// A missing content id defaults to 0 and is rejected here, as is a zero message id.
			if(contentid == 0 || messageid == 0){
				return false;
			}
			item.setTitle(title);
			item.setSource_title(source_title);
			item.setDescription(description);
			item.setMessageId(messageid);
			item.setContentid(contentid);
			item.setSource_id(source_id);
			item.setImgurl(imgUrl);
			item.setSource_imgurl(source_image);
			item.setShareUrl(shareUrl);			
			item.setMessagelinkUrl(linkUrl);
			item.setMessageType(messageType);
			item.setContentType(content_Type);
			item.setSource_type(source_type);
			item.setTimestamp(timestamp);
			item.setSource_from(source_from);
			return true;
		}catch(Exception e){
			
		}
		
		return false;
	}
	
	/**
	 * 解析系统消息
	 * @param msgText
	 * @return
	 */
	public static boolean parseSysMsg(List<MsgItem> msgArr, int msgType, String msgText){
		// Returns true once the feeds array has been read, even if no entry was added; entries
		// that fail to parse are skipped.
		boolean result = false;
		if(msgArr == null || msgText.trim().isEmpty()){
			return result;
		}
		
		try {
			// 取出<msg>内容并URL解码
			String msg  = msgText;
			// For `<head...><msg>%7B...%7D</msg>` the text between "<msg>" (5 characters skipped)
			// and "</msg>" is kept; other text is decoded as a whole.
			if (msgText.startsWith("<head")) {
				msg = msgText.substring(msgText.indexOf("<msg>")+5, msgText.indexOf("</msg>"));
			}
			msg = URLDecoder.decode(msg, "UTF-8");
			Log.d("MsgItem", "msg:" + msg);
			
			JSONObject jsonObj = new JSONObject(msg);
			JSONArray jsonArray = jsonObj.getJSONArray("feeds");
			// Each feed gets a fresh MsgItem, and only successful ones are appended, in array
			// order.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject feedsitem = jsonArray.getJSONObject(i);
				MsgItem item = new MsgItem();
				if(parseSysMsg(feedsitem, item)){
					msgArr.add(item);
				}
			}
			
			result = true;
		} catch (Exception e) {

		}
		
		return result;
	}
	
	
	/**
	 * 生成平台透传数据，id=cmdId hostinfo=Base64(msg)
	 * msg json数据
	 * @return
	 */
	public static String genPlatformTranlateMsg(int cmdId, String msg){
		// Base64.DEFAULT wraps lines and ends with a newline. For cmdId 105 and msg "{}" the
		// result is `<cmd id="105" hostinfo="e30=` plus a newline and `"  />`.
		String Base64Msg = Base64.encodeToString(msg.getBytes(),
				Base64.DEFAULT);
		String result = "<cmd id=\"" + cmdId + "\" hostinfo=\""
				+ Base64Msg + "\"  />";
		Log.d("ImOsManager", "genPlatformTranlateMsg:" + result);
		return result;
	}
	
	/**
	 * 解析数据内容
	 * @return
	 */
	public static boolean parsePlatfromTransitData(SystemMsg item, String content){
		// Handles only content containing id="105", which is the envelope genPlatformTranlateMsg
		// builds; anything else returns false. The message id is set equal to the parsed type.
		boolean result = false;
		if(item == null || content == null || content.isEmpty()){
			return result;
		}
		
		try {
			if(content.contains("id=\"105\"")){
				// The offset 4 skips `id="`, so the slice up to "hostinfo" is `105" `, which
				// trimming and quote removal turn into 105.
				int idx = content.indexOf("id=\"")+4;
				String type = content.substring(idx, content.indexOf("hostinfo"));
				item.setMsgType(Integer.parseInt(type.trim().replace("\"", "")));
				// The offset 10 skips `hostinfo="`; trimming drops the newline the encoder added
				// before the closing quote is removed.
				String msg = content.substring(content.indexOf("hostinfo=\"")+10, content.indexOf("/>"));
				msg = msg.trim().replace("\"", "");
				Log.d("ImOsManager", "parsePlatfromTransitData, msg:" + msg);
				item.setMsgId(item.getMsgType()); 
				String jsonData = new String(Base64.decode(msg, Base64.DEFAULT));
				item.setMsgContent(jsonData);
				Log.d("ImOsManager", "parsePlatfromTransitData:"+item.toString());
				result = true;
			}
		} catch (Exception e) {

		}
		
		return result;
	}
	
	//判断是否有某个推送类型
	public static boolean hasStyle(long value, int style) {
	    // style is widened to long and ANDed with value: for value 6, style 2 gives 2 and so true,
	    // while style 1 gives 0 and so false.
	    return (style & value) > 0L;
	  }
}
