/*
 * Key names and type codes that screens put into Intent extras when one page opens another, so the
 * sending and receiving pages read the same strings.
 */
package com.mivetia.gpclient.utils;

/*
 * 页面间跳转参数名称约定
 */
public class IntentParamConst {
	
	public static final String WEB_INTENT_OBJECT = "intent_object";
	public static final String INTENT_JSON_PARAN = "json_param";
	/**
	 * These two are values rather than keys; 1 or 2 chooses which video centre opens.
	 */
	public static final int VIDEO_CENTER_TYPE_WAR3 = 1;     //war3视频中心
	public static final int VIDEO_CENTER_TYPE_MOBILE = 2;   //手游视频中心
	
	public static final String VIDEO_TYPE = "video_type";
	public static final String VIDEO_UPID = "video_upid";
	public static final String VIDEO_GAMEID = "video_gameid";
	
	//视频播放页面的进入参数
	public static final String VIDEOPLAY_VIDEO_ID = "video_id";
	public static final String VIDEOPLAY_VIDEO_TITLE = "video_title";
	public static final String VIDEOPLAY_VIDEO_CODE = "video_code";
	public static final String VIDEOPLAY_VIDEO_FROMLOCAL = "video_islocal";

}
