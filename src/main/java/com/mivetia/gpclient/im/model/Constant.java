/*
 * Gathers the integer codes that tag IM messages, grouped by area (login, friends, groups, single
 * chat, platform data, team search, notices), together with the string keys and result codes
 * carried in a login result and two VIP bit masks. All members are static final, so the class
 * serves only as a namespace of values.
 */
package com.mivetia.gpclient.im.model;

public class Constant {

	
	public static final	int  CommCmdID_HostInfoRsp_MutilPlatform 	=	105;
		//		多平台处理
	

	public static final	int MSG_LOGIN_RESULT = 100; 
	public static final	int MSG_LOGIN_KICK  = 101; 
	public static final int MSG_RECONNECT  =1 ; 
	
	/*Public*/
	public static final String LOGIN_CODE_RESULT = "result_code";
	public static final String LOGIN_CODE_STRING_TIP = "error_str";
	public static final String LOGIN_CODE_STRING_IP = "Ip";
	public static final String LOGIN_CODE_STRING_ACCOUNT = "Account";
	public static final String LOGIN_CODE_ERR_ID = "error_id";
	public static final String LOGIN_CODE_GET_INFO = "login_data";
	public static final String LOGIN_CODE_NICKNAME = "nickname";
	public static final String LOGIN_CODE_APPCAT = "app_cat";
	
	/**
	 * LOGIN_CODE_ERR shares the value 1 with MSG_RECONNECT, so a code from this set can't be told
	 * apart from a command code by its value alone.
	 */
	public static final int LOGIN_CODE_OK = 0 ;
	public static final int LOGIN_CODE_ERR = 1 ;
	public static final int LOGIN_CODE_MUTILOGIN = 2 ;
	public static final int LOGIN_CODE_DISCONNECT = 3 ;
	public static final int LOGIN_CODE_RECONNECTTING = 4 ;
	/* end !! */
	
	/*Friend List*/
	public static final	int  MSG_FRIEND_LIST  =	200;
	public static final int MSG_FRIEND_STATUS_UPDATE =	550; //	friend status update !
	public static final	int  MSG_FRIEND_FIND  =	201;    
	public static final	int  MSG_FRIEND_ASK_ADD  =	202;    //	add friend ask ..
    
	public static final int MSG_INQUERY_ADD_FRIEND= 404;
	public static final int MSG_INQUERY_ADD_FRIEND_ACK= 405;
	public static final int MSG_ADD_FRIEND   = 406;
	public static final int MSG_ADD_FRIEND_ACK= 407;
	
	public static final int MSG_FIREND_DELETE = 408;
	public static final int MSG_TODO_DEL_FRIEND = 411 ;
	
	
	public static final  int MSG_FRIEND_ADDMINE_POWER    = 702 ;//添加我的权限（获取）
	
	public static final  int MSG_FRIEND_ADDMINE_POWER_SETTINGACK= 703;//权限设置返回
	
	
	
	/*group list*/
	public static final	int  MSG_Group_LIST  =	500; 
	public static final	int  MSG_SYS_MSG     = 501;   //	sys msg
	public static final	int  MSG_GROUP_MANAGER =	502; //	team manager ..
	
	
	
	public static final	int  MSG_SINGLE_CHAT  =	300;    
	public static final	int  SEND_MSG_FEEDBACK  =	301;  
	
	public static final	int  MSG_PLATFORM_DATA =	600;     
	//查找队伍
	public static final	int  MSG_FIND_TEAM     =	401; // find a team .. 
	public static final	int  MSG_QUERY_USER_JOINED = 402; // Query the userJoined ..
	
	public static final	int  MSG_SYSTEM_NOTICE =	1000; //system notice ...
	public static final	int  SYSTEMMSG_PUSE2APP_TYPEID =	2000;  
	/**
	 * Single-bit masks (0x40 is bit 6, 0x1000 is bit 12) that FriendItem.Isvip checks against a
	 * user's flag word; either bit being set counts as VIP.
	 */
	public static final int VIP_FLAG_VALUE1=0x40;
	
	public static final int VIP_FLAG_VALUE2=0x1000;


	
}
