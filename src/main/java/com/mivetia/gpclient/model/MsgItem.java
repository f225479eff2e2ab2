/*
 * Holds one entry of a message list: news, video, task, chat or friend-request items, plus
 * messages tied to a source. Each item keeps two sets of display fields, its own title, image and
 * description and a source title and image, and most getters fall back from one set to the other
 * when a value is empty. genJsonString and JsonString2Obj write and read a subset of these fields
 * with the same JSON keys. The type, source_id, source_from and top-most fields together choose
 * the default icon, the dialog shown on click, read checking and red-dot display. OnInitMap turns
 * the resolved values into a view-id map for BaseViewItem, and equality rests on messageId alone.
 */
package com.mivetia.gpclient.model;

import android.util.Log;

import com.mivetia.gpclient.update.ApkUpdate;
import com.mivetia.yyjoy.gpclient.R;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgItem extends BaseViewItem{

	public final static int  MSG_SOURCE_FROM_DEFAULT = 0;
	//不是新闻资讯列表的
	public final static int  MSG_SOURCE_FROM_IM = 1;
	
	public final static int MSG_TYPE_NO_KNOW = 0;
	public final static int MSG_TYPE_NEWS = 1;
	public final static int MSG_TYPE_VIDEO = 2;
	public final static int MSG_TYPE_TASK = 3;
	public final static int MSG_TYPE_RECORD = 4;
	public final static int MSG_TYPE_GIFT = 5;
	public final static int MSG_TYPE_ACH = 6;
	public final static int MSG_TYPE_RANK = 7;
	public final static int MSG_TYPE_TASK_ACH = 8;
	public final static int MSG_TYPE_WEALTH = 9;
	public final static int MSG_TYPE_MOBILEGAME = 10;
	public final static int MSG_TYPE_LOCAL_TASK_ACH = 11;
	public final static int MSG_TYPE_PUSH_WEB = 12;
	public final static int MSG_TYPE_MOBILEGAMEACTION= 13;
	public final static int MSG_TYPE_STORE = 14;
	public final static int MSG_TYPE_EVENT = 15;
	public final static int MSG_TYPE_SCAN_LOGIN = 16;
	
	/**
	 * Types from here on are chat-side messages; only the single chat and friend request values
	 * are tested in the branches below.
	 */
	public final static int MSG_TYPE_BASE_IM = 1000;
	public final static int MSG_TYPE_SINGLE_USER_CHAT = 1001;
	public final static int MSG_TYPE_FIREND_ADD_REQUEST = 1002;
	public final static int MSG_TYPE_USERCARD = 50;
	
	/**
	  * 
	  * 消息来源类型：0：普通App消息（包括任务、新闻、实况视频） 1：聊天消息 ；...后期如果需要再添加其余来源的消息
	  */
	private int source_type = 1;
	/**
	 * 消息的标题（主标题）
	 */
	private String title;
	/**
	 *消息来源 ID
	 */
	private int source_id;
	/**
	 *消息来源 title
	 */
	private String source_title;
	/**
	 * contentid
	 */
	private int contentid;
	/**
	 *消息描述（首页显示的子描述--副描述）
	 */
	private String description;
	/**
	 *消息来源 imgurl
	 */
	private String source_imgurl;
	
	/**
	 * 图标
	 */
	private String imgurl;
	/**
	 * 消息的类型
	 */
	private int messageType;
	/**
	 * 内容的类型(新闻类 || 视频类 || 任务类)
	 */
	private int contentType;
	
	/**
	 * 消息的内容原文
	 */
	private String messagelinkUrl = "";
	
	/**
	 * Stands in for contentid when contentid is 0 (see getContentid), and is the only field equals
	 * and hashCode compare.
	 */
	private int messageId;
	
	private String shareUrl = "";

	private int unReadNum;//未读消息总数
	
	private long timestamp;//消息时间戳
	
	private boolean isRead = false;//是否有未读消息
	
	private boolean isRedDotVisisble = false;
	private boolean isUpdated = false;
	private boolean isNewMsg=false;//true为新消息
	/**
	 * A top-most item gets no dialog on click (unless it is a single chat), skips the read check
	 * and shows the red dot.
	 */
	private boolean isTopMostMsg = false;
	
	/**
	 * Values returned by clickShowType.
	 */
	public static final int SHOW_DIALIG_TYPE_NONE = 0;
	public static final int SHOW_DIALIG_TYPE_DELONLY = 1;
	public static final int SHOW_DIALIG_TYPE_CHATMSG = 2;
	
	public final static int  MSG_SHOW_STYLE_TYPE_BIG_DEFAULT = 1;
	public final static int  MSG_SHOW_STYLE_TYPE_SMALL_DEFAULT = 2;
	
	/**
	 * MSG_SOURCE_FROM_IM makes needCheckIsRead return false and needShowRed return true, whatever
	 * the message type.
	 */
	private int source_from = MSG_SOURCE_FROM_DEFAULT;
	
	/**
	 * Filled from the "clienttype" and "version" keys by JsonString2Obj; genJsonString writes its
	 * own values for those keys instead of these fields.
	 */
	private int clientType = 1;
	private String version = "";		

	/**
	 * Checks run in order, so a single chat returns SHOW_DIALIG_TYPE_CHATMSG even when it is
	 * top-most; a top-most news item falls through to SHOW_DIALIG_TYPE_NONE, and so does a local
	 * task achievement.
	 */
	public int clickShowType(){
		if(this.getMessageType() == MSG_TYPE_SINGLE_USER_CHAT){
			return SHOW_DIALIG_TYPE_CHATMSG;
		}else if(this.isTopMostMsg == false && this.getMessageType() != MSG_TYPE_LOCAL_TASK_ACH){
			return SHOW_DIALIG_TYPE_DELONLY;
		}
		return SHOW_DIALIG_TYPE_NONE;
	}
	
	/**
	 * Written values come through the fallback getters, so "type" is messageType when contentType
	 * is unknown and "contentid" is messageId when contentid is 0. The image is the raw imgurl,
	 * not the source image. Returns an empty string if a put fails.
	 */
	public String genJsonString(){
		JSONObject j = null;
		String ret = "";
		try {
			Log.d("MsgItem", "before genJsonString:" + this.toString() );
			j = new JSONObject();

			j.put("type", this.getContentType());
			j.put("contentid", this.getContentid());

			j.put("imageurl", this.getRealImgUrl());
			j.put("shareurl", this.getShareUrl());
			j.put("title", this.getTitle());
			j.put("linkurl", this.getMessagelinkUrl());
			// Keys here must match those read in JsonString2Obj, or a round trip drops the field.
			j.put("descrition", this.getDescription());
			
			// A fixed client type and the app's version are sent in place of the item's own
			// clientType and version fields.
			j.put("clienttype", 101);
			j.put("version", ApkUpdate.versionName);
			
			ret = j.toString();
			Log.d("MsgItem", "end genJsonString:" + ret );
			return ret;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Missing keys leave the current field values alone. A key with the wrong value type throws,
	 * which returns false but keeps the fields set before it.
	 */
	public boolean JsonString2Obj(String ret){
		boolean bret = false;
		JSONObject j =null;
		try {
			j = new JSONObject(ret);
			if(j.has("type")){
				// One value fills both type fields, so after a round trip getContentType and
				// getMessageType agree.
				messageType = contentType = j.getInt("type");
			}
			
			if(j.has("contentid")){
				contentid = messageId = j.getInt("contentid");
			}
			
			if(j.has("title")){
				title = j.getString("title");
			}
			
			if(j.has("imageurl")){
				imgurl = j.getString("imageurl");
			}
			
			if(j.has("shareurl")){
				shareUrl = j.getString("shareurl");
			}
			
			if(j.has("linkurl")){
				messagelinkUrl = j.getString("linkurl");
			}
			
			if(j.has("descrition")){
				description = j.getString("descrition");
			}
			
			if(j.has("version")){
				version = j.getString("version");
			}
			
			if(j.has("clienttype")){
				clientType = j.getInt("clienttype");
			}
			
			Log.w("MsgItem", "JsonString2Obj:" + ret);
			bret = true;
		} catch (JSONException e) {
			e.printStackTrace();
			Log.w("MsgItem", "w:" + e.toString());
		}
		return bret;
	}
	
	/**
	 * source_id > 0 wins over every type. Task, task achievement and local task achievement keep
	 * the starting default icon. Any type not listed returns 0, for example type 9 with source_id
	 * 0 gives 0, so callers must handle a missing icon.
	 */
	public int getDefaultIconResId(){
		int iconResId = R.drawable.message_icon_rw_mr;
		if(source_id > 0){
			iconResId = R.drawable.ic_menu_logo;
		}else if(messageType == MsgItem.MSG_TYPE_NEWS ){
			iconResId = R.drawable.message_icon_zx_mr;
		}else if(messageType == MsgItem.MSG_TYPE_ACH){
			iconResId = R.drawable.message_icon_cj_mr;
		}else if(messageType == MsgItem.MSG_TYPE_GIFT){
			iconResId = R.drawable.message_icon_lb_mr;
		}else if(messageType == MsgItem.MSG_TYPE_RECORD){
			iconResId = R.drawable.message_icon_zj_mr;
		}else if(messageType == MsgItem.MSG_TYPE_TASK){
			// 任务消息使用默认图标
		}else if(messageType == MsgItem.MSG_TYPE_VIDEO){
			iconResId = R.drawable.message_icon_sp_mr;
		}else if(messageType == MsgItem.MSG_TYPE_RANK){
			iconResId = R.drawable.message_icon_pm_mr;
		} else if(messageType == MsgItem.MSG_TYPE_SINGLE_USER_CHAT){
			iconResId = R.drawable.message_icon_im_selected;
		}else if(messageType == MsgItem.MSG_TYPE_FIREND_ADD_REQUEST){
			iconResId = R.drawable.friend_icon_jia_normal;
		}else if(messageType != MsgItem.MSG_TYPE_TASK_ACH && messageType != MsgItem.MSG_TYPE_LOCAL_TASK_ACH){
			iconResId = 0;
		}
		return iconResId;
	}
	
	/**
	 * Sets every string to empty, which keeps the fallback getters from returning null unless a
	 * setter stores null.
	 */
	public MsgItem(){
		isTopMostMsg = false;

		this.title = "";
		this.source_title = "";
		this.description = "";
		this.source_imgurl = "";
		this.imgurl = "";
		this.shareUrl = "";
		this.messagelinkUrl = "";
		this.isRead = false;
		this.isRedDotVisisble = false;
		this.isUpdated = false;
		this.isNewMsg = false;
		this.isTopMostMsg = false;	
		
		this.messageId = 0;
		this.contentid = 0;
		this.source_id = 0;
		this.messageType = MsgItem.MSG_TYPE_NO_KNOW;
		this.contentType = MsgItem.MSG_TYPE_NO_KNOW;
		this.source_from = MsgItem.MSG_SOURCE_FROM_DEFAULT;
	}
	
	/**
	 * Does not run the default constructor, so source_title, imgurl and source_imgurl stay null
	 * and contentType stays 0, which makes getContentType return the type passed here.
	 */
	public MsgItem(String title,int messageId,int contentId,
			String description,int type,long timestamp){

		this.title = title;
		this.messageId=messageId;
		this.contentid=contentId;
		this.description=description;
		this.messageType = type;
		this.timestamp=timestamp;
	}

	public int getClientType() {
		return clientType;
	}

	public void setClientType(int clientType) {
		this.clientType = clientType;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getSource_from() {
		return source_from;
	}

	public void setSource_from(int source_from) {
		this.source_from = source_from;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	/**
	 * 0 means unset: an item with contentid 0 and messageId 42 reports 42.
	 */
	public int getContentid() {
		if( contentid == 0){
			return messageId;
		}
		return contentid;
	}

	public void setContentid(int contentid) {
		this.contentid = contentid;
	}

	/**
	 * Falls back to title when empty, while getTitle falls back to this field, so either getter
	 * gives the other value when only one is set.
	 */
	public String getSource_title() {
		if(source_title == null || source_title.isEmpty() == true ){
			return title;
		}
		return source_title;
	}

	public void setSource_title(String source_title) {
		this.source_title = source_title;
	}
	/**
	 * Items with the same positive source_id count as the same entry whatever their message ids,
	 * so all messages from one source merge into one row. With source_id 0 on both, messageId and
	 * messageType must both match. item must not be null.
	 */
	public boolean isEquals(MsgItem item){
		if(item.source_id == this.source_id){
			if(item.source_id > 0 ){
				return true;
			}else if(item.getMessageId() == this.getMessageId() && item.getMessageType() == this.getMessageType() ){
				return true;
			}
		}
		return false;
	}
	public String getSource_imgurl() {
		if(source_imgurl == null || source_imgurl.isEmpty() == true ){
			return imgurl;
		}
		
		return source_imgurl;
	}

	public void setSource_imgurl(String source_imgurl) {
		this.source_imgurl = source_imgurl;
	}

	public int getSource_type() {
		return source_type;
	}

	public void setSource_type(int source_type) {
		this.source_type = source_type;
	}

	public boolean isTopMostMsg() {
		return isTopMostMsg;
	}

	public void setTopMostMsg(boolean isTopMostMsg) {
		this.isTopMostMsg = isTopMostMsg;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}
	
	public int getContentType(){
		if(contentType == MSG_TYPE_NO_KNOW){
			return messageType;
		}
		return contentType;
	}

	public int getUnReadNum() {
		return unReadNum;
	}

	public int getSource_id() {
		return source_id;
	}

	public void setSource_id(int source_id) {
		this.source_id = source_id;
	}

	public void setUnReadNum(int unReadNum) {
		this.unReadNum = unReadNum;
	}

	public boolean isNewMsg() {
		return isNewMsg;
	}

	public void setNewMsg(boolean isNewMsg) {
		this.isNewMsg = isNewMsg;
	}

	public boolean isUpdated() {
		return isUpdated;
	}

	public void setUpdated(boolean updated) {
		this.isUpdated = updated;
	}

	public boolean isRedDotVisisble() {
		return isRedDotVisisble;
	}

	public void setRedDotVisisble(boolean isRedDotVisisble) {
		this.isRedDotVisisble = isRedDotVisisble;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getTitle() {
		if(title == null || title.isEmpty() == true ){
			return source_title;
		}
		return title;
	}
	
	public String getRealTitle(){
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * When an item has a source with a title, the source title becomes the heading (see
	 * getSource_title) and the message's own title moves into the description slot; otherwise the
	 * plain description is shown.
	 */
	public String getSourceDescription(){
		if(source_id > 0 && source_title != null && source_title.isEmpty() == false){
			return title;
		}
		return getDescription();
	}
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRealImgUrl() {
		return imgurl;
	}
	
	/**
	 * The source image is used only when source_id is positive and it is non-empty;
	 * getSource_imgurl instead uses it whenever it is non-empty.
	 */
	public String getImgurl() {
		if(source_id > 0 && source_imgurl != null && source_imgurl.isEmpty() == false){
			return source_imgurl;
		}
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getMessagelinkUrl() {
		return messagelinkUrl;
	}

	public void setMessagelinkUrl(String messagelinkUrl) {
		this.messagelinkUrl = messagelinkUrl;
	}

	/**
	 * Tests the same six conditions as needShowRed, so the two methods always return opposite
	 * results.
	 */
	public boolean needCheckIsRead(){
		if( this.messageType == MSG_TYPE_SINGLE_USER_CHAT 
				|| this.messageType == MSG_TYPE_LOCAL_TASK_ACH 
				||  this.source_id > 0 || this.isTopMostMsg == true || 
				this.source_from == MSG_SOURCE_FROM_IM || 
				this.messageType == MSG_TYPE_FIREND_ADD_REQUEST){
			return false;
		}
		return true;
	}
	
	public boolean needShowRed(){
		if(this.messageType == MSG_TYPE_SINGLE_USER_CHAT 
				|| this.messageType == MSG_TYPE_LOCAL_TASK_ACH 
				||  this.source_id > 0 || this.source_from == MSG_SOURCE_FROM_IM
				|| this.isTopMostMsg == true ||
				this.messageType == MSG_TYPE_FIREND_ADD_REQUEST){
			return true;
		}
		return false;
	}
	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}
	
	
	@Override
	public String toString() {
		return "MsgItem [title=" + title + ", source_id=" + source_id
				+ ", contentid=" + contentid + ", imgurl=" + imgurl
				+ ", shareUrl=" + shareUrl + ", messagelinkUrl="
				+ messagelinkUrl + "]";
	}

	@Override
	protected void OnInitMap() {
		// LinkedHashMap keeps the insertion order of the view ids below. Only the image, title and
		// description slots get values; the rest get empty strings.
		LinkedHashMap<Integer, Object> map = new LinkedHashMap<Integer, Object>();
		if(map != null){
			map.put(R.id.id_message_item_img, getImgurl());
			map.put(R.id.id_message_item_title, getSource_title());
			map.put(R.id.id_message_item_description, getSourceDescription());
			map.put(R.id.id_message_item_time,"");
			map.put(R.id.id_message_item_play_flag,"");
			map.put(R.id.id_message_item_hot_flag,"");
			map.put(R.id.id_message_item_hotimg_flag,"");
			map.put(R.id.id_message_item_send,"");
			map.put(R.id.id_message_block,"");		
			map.put(R.id.id_detail_more,"");
			setmMap(map);
		}
	}

	@Override
	public int hashCode() {
		// Result is 31 + messageId, so messageId 5 gives 36; it stays consistent with equals,
		// which also compares only messageId.
		final int prime = 31;
		int result = 1;
		result = prime * result + messageId;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MsgItem other = (MsgItem) obj;
		if (messageId != other.messageId)
			return false;
		return true;
	}

}
