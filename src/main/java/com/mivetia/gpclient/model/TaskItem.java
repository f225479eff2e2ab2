/*
 * Holds shared task codes and a per-task data holder. Its int constants name task commands
 * (TASK_ITEM_CMD_*) and request subtypes (HTTP_ITEM_* and NO_HTTP_ITEM_*). Its string constants
 * are the intent extra keys that TaskBroadcastSender writes and TaskBroadcastReceiver reads, plus
 * names for some subtypes. GetTypeNameById maps three subtypes to names, and isNeedCache flags
 * only the message-list subtype. Instances carry a task name, command, URL, parameters and
 * key/value fields that callers set.
 */
package com.mivetia.gpclient.model;

import java.util.Map;

/**
 * Subtype values are offsets from HTTP_ITEM_BASE_TYPE_INDEX (0), so each subtype equals its
 * offset; offsets 4, 9 and 14 have no constant here. The message-list subtype (3) has the same
 * value as TASK_ITEM_CMD_HTTP_REQ, so only the extra key they sit under tells them apart.
 */
public class TaskItem {
	/**任务类型：空**/
	public static final int TASK_ITEM_CMD_NULL = 0;
	/**任务类型：获取ＡＰＫ版本**/
	public static final int TASK_ITEM_CMD_APK_VERSION  = 1;  
	
	/**任务类型：获取最新的ＡＰＫ文件　**/
	public static final int TASK_ITEM_CMD_APK_FILE_DOWN = 2;
	
	/**任务类型：ＨＴＴＰ请求**/
	public static final int TASK_ITEM_CMD_HTTP_REQ = 3;
	/** 基类的序列号--空当作第一类 **/
	public static final int HTTP_ITEM_BASE_TYPE_INDEX = 0;
	/** 子类：空  **/
	public static final int HTTP_ITEM_BASE_TYPE_NULL = HTTP_ITEM_BASE_TYPE_INDEX;
	/** 子类：请求下载最新的ＡＰＫ的ＵＲＬ和最新的版本号 **/
	public static final int HTTP_ITEM_PAK_VERSION_REQ = HTTP_ITEM_BASE_TYPE_INDEX + 1;
	/** 子类：登录向Web报告结果，并请求WEB的ＵＲＬ **/
	public static final int HTTP_ITEM_LOGIN_NOTIFY_TO_WEB = HTTP_ITEM_BASE_TYPE_INDEX + 2;
	
	/** 子类：请求消息列表 **/
	public static final int HTTP_ITEM_MESSAGE_LIST = HTTP_ITEM_BASE_TYPE_INDEX + 3;
	
	/** 子类：请求播放链接 **/
	public static final int HTTP_ITEM_PLAYURL_REQ = HTTP_ITEM_BASE_TYPE_INDEX + 5;
	
	/** 标记消息已读 **/
	public static final int NO_HTTP_ITEM_MSGREAD = HTTP_ITEM_BASE_TYPE_INDEX + 6;
	
	/** War3礼物栏列表。**/
	public static final int NO_HTTP_ITEM_WAR3GIFT = HTTP_ITEM_BASE_TYPE_INDEX + 7;
	/**War3任务栏列表。**/
	public static final int NO_HTTP_ITEM_WAR3TASK =HTTP_ITEM_BASE_TYPE_INDEX + 8;
	
	
	/** War3视频列表。**/
	public static final int NO_HTTP_ITEM_WAR3VIDEO = HTTP_ITEM_BASE_TYPE_INDEX + 10;
	/**War3游戏列表。**/
	public static final int NO_HTTP_ITEM_WAR3GAMELIST =HTTP_ITEM_BASE_TYPE_INDEX + 11;
	
	/** Mobile礼物栏列表。**/
	public static final int NO_HTTP_ITEM_MOBILEGIFT =HTTP_ITEM_BASE_TYPE_INDEX + 12;
	/**Mobile任务栏列表。**/
	public static final int NO_HTTP_ITEM_MOBILETASK =HTTP_ITEM_BASE_TYPE_INDEX + 13;
	
	/** Mobile视频列表。**/
	public static final int NO_HTTP_ITEM_MOBILEVIDEO =HTTP_ITEM_BASE_TYPE_INDEX + 15;
	
	/**Mobile游戏列表。**/
	public static final int NO_HTTP_ITEM_MOBILEGAMELIST =HTTP_ITEM_BASE_TYPE_INDEX + 16;
	/*
	 * 用户未领取任务总数。
	 */
	public static final int NO_HTTP_ITEM_UNAWARDTASK =HTTP_ITEM_BASE_TYPE_INDEX + 17;
	
	/**
	 * Intent extra keys: sender and receiver both use these constants, so changing a key here
	 * changes both sides together.
	 */
	public static final String TASK_ITEM_CMD = "TASK_CMD";  //任务类型
	public static final String TASK_ITEM_SUB_TYPE = "TASK_SUB_TYPE"; ///HTTP 的类型
	public static final String TASK_ITEM_RESULT = "TASK_RESULT";  ///任务结果
	public static final String TASK_ITEM_NAME = "TASK_NAME";  ///任务名称
	
	
	public static final String TASK_ITEM_HTTP_REQ = "http_req_data";  ///HTTP的结果
	/**
	 * TASK_ITEM_DOWN_APK_VERSION, TASK_ITEM_UNAWARDTASK and TASK_ITEM_MESSAGE_LIST are the names
	 * GetTypeNameById returns for log lines.
	 */
	public static final String TASK_ITEM_DOWN_APK_VERSION = "down_apk_ver_result";  ///获取最新APK文件的版本号
	public static final String TASK_ITEM_DOWN_APK_FILE = "down_apk_file_result";  ///获取最新APK文件的结果
	
	//用户未领取任务总数标识。
	public static final String TASK_ITEM_UNAWARDTASK = "user_unawardnum";
	//消息列表解析标识。
	public static final String TASK_ITEM_MESSAGE_LIST = "message_list";
	//详情视频结果
	public static final String TASK_ITEM_VIDEO_DETAIL = "video_detail";
	public static final String TASK_ITEM_RESULT_CONTENT = "result_content";  ///任务结果的具体内容		
	public static final String TASK_ITEM_NEED_LOCAL_CACHE = "need_local_cache";  //是否要从本地缓存中读取
	/**
	 * Read with default false, so an intent without this extra counts as network data.
	 */
	public static final String TASK_NOTIFY_FROM = "TASK_IS_FROM_LOCAL"; //当前应该告知哪个数据类型发生了变化，是不是来自本地
	 
	/**
	 * True only for the message-list subtype (3); every other value, unknown ones included, gives
	 * false.
	 */
	public static boolean isNeedCache(int nType){
		if(nType == HTTP_ITEM_MESSAGE_LIST)
			return true;
		return false;
	}
	/**
	 * Example: 3 gives "message_list" and 17 gives "user_unawardnum"; any subtype without a case
	 * returns an empty string, never null, so callers can concatenate it without a null check.
	 */
	public static String GetTypeNameById(int nType)
	{
		String sRtn = "";
		
		switch(nType)
		{

		case HTTP_ITEM_PAK_VERSION_REQ:
			sRtn = TASK_ITEM_DOWN_APK_VERSION;
			break;
		case HTTP_ITEM_MESSAGE_LIST:
			sRtn = TASK_ITEM_MESSAGE_LIST;
			break;
		case NO_HTTP_ITEM_UNAWARDTASK:
			sRtn = TASK_ITEM_UNAWARDTASK;
			break;
		}
		
		return sRtn;
	}
	
	
	
	/**
	 * Sets only the name and command; URL, key and value start empty, params null and both type
	 * fields 0.
	 */
	public TaskItem(String sName, int nCmd)
	{
		sCurTask = sName;
		nCurTaskCmd = nCmd;
	}
	
	/**
	 * Null until setParams is called; getParams returns the same map reference that was set.
	 */
	private Map<String, String> params;

	public Map<String, String> getParams() {
		return params;
	}
	public void setParams(Map<String, String> params) {
		this.params = params;
	}
	public int getnDataReqType() {
		return nDataReqType;
	}
	public void setnDataReqType(int nDataReqType) {
		this.nDataReqType = nDataReqType;
	}
	public String getsCurTask() {
		return sCurTask;
	}
	public void setsCurTask(String sCurTask) {
		this.sCurTask = sCurTask;
	}
	public int getnCurTaskCmd() {
		return nCurTaskCmd;
	}
	
	private String sCurTask = "";
	private int nCurTaskCmd = 0;
	private String sUrl = "";
	private int nHttpReqTaskType = 0;
	
	public int getnHttpReqTaskType() {
		return nHttpReqTaskType;
	}
	public void setnHttpReqTaskType(int nHttpReqTaskType) {
		this.nHttpReqTaskType = nHttpReqTaskType;
	}
	public void setnCurTaskCmd(int nCurTaskCmd) {
		this.nCurTaskCmd = nCurTaskCmd;
	}
	public String getsUrl() {
		return sUrl;
	}
	public void setsUrl(String sUrl) {
		this.sUrl = sUrl;
	}
	
	/**
	 * Includes only name, command and URL; params, key, value and both type fields are left out.
	 */
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("TaskItem [sCurTask=");
		buffer.append(sCurTask);
		buffer.append(", nCurTaskCmd=");
		buffer.append(nCurTaskCmd);
		 
		buffer.append(", sUrl=");
		buffer.append(sUrl);
		buffer.append("]");
		return buffer.toString();
	}
	
	private String sKey = "";

	private String sValue = "";
	
	private int nDataReqType = 0;
	
	
	public String getsKey() {
		return sKey;
	}


	public void setsKey(String sKey) {
		this.sKey = sKey;
	}


	public String getsValue() {
		return sValue;
	}


	public void setsValue(String sValue) {
		this.sValue = sValue;
	}
	
	
}
