/*
 * Keeps process-wide player settings in static fields, starting from built-in defaults until
 * GuluSrvConfig.parseJson overwrites them with the matched server entry; other code reads them
 * through the static getters.
 */
package com.mivetia.gpclient.config;

public class SrvConfig 
{
	public static final int URL_TYPE_WEB_PLAY = 0;  //web播放
	public static final int URL_TYPE_WEB_GET  = 1;  //从web上直接获取
	public static final int URL_TYPE_APP_GET  = 2;  //APP找地址播放
	public static final int URL_TYPE_SRV_GET  = 3;  //服务器找地址播放
	/**
	 * setUrlgetType stores whatever int it is given, so values outside the 0 to 3 constants can
	 * appear here.
	 */
	private static int  UrlgetType = 1;             //默认从web上直接获取
	private static String SrvUrl = "";              //服务器地址
	/**
	 * Both default to true and stay so unless a matched entry sets its flag to 0.
	 */
	private static boolean isUserBDPlayer = true;
	private static boolean isSupportVideoCache = true;
	private static boolean isUseWeb = false;  //是否用web来播放
	
	
	public static int getUrlgetType() {
		return UrlgetType;
	}
	public static void setUrlgetType(int urlgetType) {
		UrlgetType = urlgetType;
	}
	public static String getSrvUrl() {
		return SrvUrl;
	}
	public static void setSrvUrl(String srvUrl) {
		SrvUrl = srvUrl;
	}
	public static boolean isUseWeb() {
		return isUseWeb;
	}
	public static void setUseWeb(boolean isUseWeb) {
		SrvConfig.isUseWeb = isUseWeb;
	}
	public static boolean isUserBDPlayer() {
		return isUserBDPlayer;
	}
	public static void setUserBDPlayer(boolean isUserBDPlayer) {
		SrvConfig.isUserBDPlayer = isUserBDPlayer;
	}
	public static boolean isSupportVideoCache() {
		return isSupportVideoCache;
	}
	public static void setSupportVideoCache(boolean isSupportVideoCache) {
		SrvConfig.isSupportVideoCache = isSupportVideoCache;
	}	
}
