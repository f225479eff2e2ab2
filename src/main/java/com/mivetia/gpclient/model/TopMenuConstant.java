/*
 * Nine distinct integer codes, 1 through 9, naming top-menu types. Because each value differs, a
 * single int identifies exactly one menu type.
 */
package com.mivetia.gpclient.model;

public class TopMenuConstant {

	public static final int MENU_TYPE_MESSAGE = 0x01;
	public static final int MENU_TYPE_WAR3 = 0x02;
	public static final int MENU_TYPE_MY = 0x03;
	public static final int MENU_TYPE_DOWNLOAD = 0x04;
	public static final int MENU_TYPE_MESSAGE_NEWS = 0x05;
	public static final int MENU_TYPE_NEWS_SHOU = 0x06;
	public static final int MENU_TYPE_NEWS_SHARE = 0x07;
	public static final int MENU_TYPE_MOBILEGAME = 0x08;
	public static final int MENU_TYPE_NEW_FRIEND_REQ = 0x09;
}
