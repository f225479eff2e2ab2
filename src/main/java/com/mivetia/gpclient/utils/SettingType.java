/*
 * Names player settings, such as continuous play and danmaku.
 */
package com.mivetia.gpclient.utils;

public enum SettingType {
	/**
	 * 连续播放开关
	 */
	ISOPENSERIALPLAY,
	/**
	 * 屏幕首次横屏的信息
	 */
	ISFIRSTFULLSCREEN,
	ISFIRSTSHOWLEFTMENU,
	/**
	 * 弹幕开关
	 */
	ISOPENDANMU;
}
