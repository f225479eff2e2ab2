/*
 * Numeric codes of a message protocol, as short constants. CAT_ values name a category and ID_
 * values name a message within one, so the two are read as a pair. Categories sit in the 0x10xx
 * block, with CAT_ACK just below it and further groups at 0x4600, 0x4C00 and 0x4C01. ID values
 * restart from small numbers in each group and many repeat, so an ID alone never picks out one
 * message. Each value must fit a short (-32768..32767); a hex literal above 0x7FFF would not
 * compile without a cast.
 */
package com.valvovik.define;

public class CMD_define {
	public static final short CAT_ACK = 0xFFF;

	/**
	 * Client categories count up from 0x1000 but are not declared in value order: 0x1004 follows
	 * 0x1005, and 0x1013 comes before 0x1011. Check a new value against the whole file for
	 * clashes.
	 */
	public static final short CAT_CLIENT_GATESVR =  0x1000;
	/**
	 * 处理客户端请求登陆信息 LOGIN 发送ID
	 */
	public static final short CAT_C_LOGIN =  0x1001;
	/**
	 * 处理客户端请求登陆信息 LOGOUT 发送ID
	 */
	public static final short CAT_C_LOGOUT =  0x1002;
	/**
	 * 配置文件
	 */
	public static final short CAT_C_CONFIG_FILE =  0x1005;
	/**
	 *  保持连接
	 */
	public static final short CAT_C_KEEPALIVE =  0x1004;
	/**
	 * 用户数据设置
	 */
	public static final short CAT_C_USER_SETTINGS =  0x1006;
	/**
	 *  黑名单添加|移除
	 */
	public static final short CAT_C_BLOCK_USER =  0x1007;
	/**
	 *  登录扩展协议
	 */
	public static final short CAT_C_LOGIN_EX =  0x1008;
	/**
	 * 变更在线状态
	 */
	public static final short CAT_C_CHANGE_STATUS =  0x1013;

	/**
	 *  改变自己资料
	 */
	public static final short CAT_C_MODIFY_PROFILE =  0x1011;
	/**
	 * 获得好友列表
	 */
	public static final short CAT_C_GET_FRIEND_LIST =  0x1012;
	/**
	 * 获得好友状态（在线、离线）
	 */
	public static final short CAT_C_GET_FRIEND_STATUS =  0x1014;

	/**
	 * 获得好友列表（不包括状态）
	 */
	public static final short CAT_C_GET_FRIEND_LIST_NOSTATUS = 0x1015;

	/**
	 * These are 0x0001 and 0x0002, the same values as the NOSTATUS pair below. Only the category,
	 * 0x1012 or 0x1015, separates the two requests.
	 */
	public static final short ID_C_GET_FRIEND_LIST_C2S = 0x0001;
	public static final short ID_C_GET_FRIEND_LIST_S2C = 0x0002;
	public static final short ID_C_GET_FRIEND_LIST_NOSTATUS_C2S = 0x0001;
	public static final short ID_C_GET_FRIEND_LIST_NOSTATUS_S2C = 0x0002;

	/**
	 * The C2GS and GS2C directions take 1 and 2, the same numbers as the friend-list pairs above,
	 * so again the category decides the meaning.
	 */
	public static final short ID_C_KEEPALIVE_C2GS = 0x0001;
	public static final short ID_C_KEEPALIVE_GS2C = 0x0002;
	/**
	 * 查询用户信息
	 */
	public static final short CAT_C_QUERY_USER_INFO =  0x1021;

	public static final short ID_C_FIND_USER_C2GS = 0x0001;
	public static final short ID_C_FIND_USER_GS2C = 0x0002;
	/**
	 * 添加好友
	 */
	public static final short CAT_C_ADD_FRIEND =  0x1022;
	/**
	 * 删除好友
	 */
	public static final short CAT_C_DEL_FRIEND =  0x1023;

	/**
	 * 修改好友
	 */
	public static final short CAT_C_MODIFY_FRIEND =  0x1024;

	/**
	 * This pair starts at 0x0011 (17) and 0x0012 (18) rather than at 1. The team-invite reply pair
	 * further down uses the same two values.
	 */
	public static final short ID_UPDATE_FRIEND_INFO_C2GS = 0x0011;
	public static final short ID_UPDATE_FRIEND_INFO_GS2C = 0x0012;

	/**
	 * 分组操作
	 */
	public static final short CAT_C_GROUP =  0x1035;

	//分组操作子协议
	public static final short ID_CREATE_GROUP_C2GS=1;
	/**
	 * The group sub-protocol runs from 1 to 12 without gaps, each operation odd and its _RSP the
	 * next even value. Rename is 7 and its reply 8, so a new operation would take 13 and 14.
	 */
	public static final short ID_CREATE_GROUP_C2GS_RSP=2;
	public static final short ID_DELETE_GROUP_C2GS=3;
	public static final short ID_DELETE_GROUP_C2GS_RSP=4;
	public static final short ID_MOVE_GROUP_C2GS=5;
	public static final short ID_MOVE_GROUP_C2GS_RSP=6;
	public static final short ID_RENAME_GROUP_C2GS=7;
	public static final short ID_RENAME_GROUP_C2GS_RSP=8;
	public static final short ID_GROUP_FRIEND_C2GS=9;
	public static final short ID_GROUP_FRIEND_C2GS_RSP=10;
	public static final short ID_QUERY_GROUPS_C2GS=11;
	public static final short ID_QUERY_GROUPS_C2GS_RSP=12;

	//===================分割线===创建战队==========================
	/*
	 * 创建战队
	 */
	public static final short CAT_C_CREATE_TEAM = 0x1041;

	/*
	 * 删除战队
	 */
	public static final short CAT_C_DELETE_TEAM = 0x1042;
	/*
	 * 查询战队信息
	 */
	public static final short CAT_C_QUERY_TEAM_INFO = 0x1043;
	/*
	 * 变更战队信息
	 */
	public static final short CAT_C_CHANGE_TEAM_INFO = 0x104B;
	/*
	 * 管理战队
	 */
	public static final short CAT_C_MANAGE_TEAM = 0x1046;
	/*
	 * 加入战队
	 */
	public static final short CAT_C_JOIN_TEAM = 0x1044;
	/*
	 * 退出战队
	 */
	public static final short CAT_C_QUIT_TEAM = 0x1045;
	/*
	 * 解散战队
	 */
	public static final short CAT_C_DISBAND_TEAM = 0x104A;

	/*
	 * 查找战队
	 */
	public static final short CAT_C_FIND_TEAM = 0x1047;

	/*
	 * 查询已加入战队
	 */
	public static final short CAT_C_QUERY_JOINED_TEAM = 0x1048;

	//===================分割线===战队==========================
	/*
	 * ID_C：创建战队
	 */
	//SS请求创建战队
	public static final short ID_C_CREATE_TEAM_C2GS = 1;
	//SS创建战队应答
	public static final short ID_C_CREATE_TEAM_C2GS_RSP = 2;

	//SS查询寻战队
	public static final short ID_C_FIND_TEAM_C2GS = 1;
	//SS查询寻战队应答
	public static final short ID_C_FIND_TEAM_C2GS_RSP = 2;


	//SS查询战队基础信息
	public static final short ID_C_QUERY_TEAM_BASE_INFO_C2GS = 3;

	//SS查询战队应答
	public static final short ID_C_QUERY_TEAM_BASE_INFO_C2GS_RSP = 4;

	//SS查询战队信息
	public static final short ID_C_QUERY_TEAM_EX_INFO_C2GS = 5;
	//SS查询战队应答
	public static final short ID_C_QUERY_TEAM_EX_INFO_C2GS_RSP = 6;

	//SS查询公会信息
	public static final short ID_C_QUERY_GUILD_EX_INFO_C2GS = 7;
	//SS查询公会应答
	public static final short ID_C_QUERY_GUILD_EX_INFO_C2GS_RSP = 8;

	//SS请求管理战队成员
	public static final short ID_MANAGE_TEAM_C2GS = 1;
	//SS管理战队成员应答
	public static final short ID_MANAGE_TEAM_C2GS_RSP = 2;


	//SS请求加入战队
	public static final short ID_C_USER_APPLY_JOIN_TEAM_C2GS = 1;
	//SS请求加入战队应答
	public static final short ID_C_USER_APPLY_JOIN_TEAM_C2GS_RSP = 2;


	/**
	 * This group opens with the GS2C message at 0x0001 and its _RSP at 0x0002, while the groups
	 * above open with a C2GS request.
	 */
	public static final short ID_TEAM_MEMBER_STATUS_CHANGED_GS2C = 0x0001;
	public static final short ID_TEAM_MEMBER_STATUS_CHANGED_GS2C_RSP = 0x0002;
	/**
	 * With the team categories above, every value from 0x1041 through 0x104D is taken, so 0x104E
	 * is the first unused value after them.
	 */
	public static final short CAT_C_TEAM_MEMBER_STATUS_CHANGED = 0x104C;

	/**
	 * Four steps, 1 to 4: the C2GS message and its reply, then the GS2C message and its reply. The
	 * team-info, quit, text and platform-message groups below follow the same layout.
	 */
	public static final short ID_TEAM_CHAT_MSG_C2GS = 0x0001;
	public static final short ID_TEAM_CHAT_MSG_C2GS_RSP = 0x0002;
	public static final short ID_TEAM_CHAT_MSG_GS2C = 0x0003;
	public static final short ID_TEAM_CHAT_MSG_GS2C_RSP = 0x0004;
	public static final short CAT_C_TEAM_CHAT_MSG = 0x1049;

	public static final short ID_CHANGE_TEAM_INFO_C2GS = 0x0001;
	public static final short ID_CHANGE_TEAM_INFO_C2GS_RSP = 0x0002;
	public static final short ID_TEAM_INFO_CHANGED_GS2C = 0x0003;
	public static final short ID_TEAM_INFO_CHANGED_GS2C_ACK = 0x0004;

	/**
	 * These are the same values, 3 and 4, as ID_TEAM_INFO_CHANGED_GS2C and its ACK just above, so
	 * a lookup by value cannot say which of the two names is meant.
	 */
	public static final short ID_TEAM_CHANGED_GS2C = 0x0003;
	public static final short ID_TEAM_CHANGED_GS2C_ACK = 0x0004;

	public static final short ID_USER_APPLY_JOIN_TEAM_REPLY_GS2C = 0x0003;
	public static final short ID_USER_APPLY_JOIN_TEAM_REPLY_GS2C_RSP = 0x0004;

	public static final short ID_USER_QUIT_TEAM_C2GS = 0x0001;
	public static final short ID_USER_QUIT_TEAM_C2GS_ACK = 0x0002;
	public static final short ID_TEAM_MEMBER_QUITED_GS2C = 0x0003;
	public static final short ID_TEAM_MEMBER_QUITED_GS2C_ACK = 0x0004;

	/**
	 * The query IDs for joined teams and for team members both use 1 and 2, so they are told apart
	 * only by category.
	 */
	public static final short ID_C_QUERY_USER_JOINED_TEAMS_C2GS = 0x0001;
	public static final short ID_C_QUERY_USER_JOINED_TEAMS_C2GS_RSP = 0x0002;

	/**
	 * Query is 1 and 2 and update is 3 and 4, the same layout as the user-settings IDs further
	 * down.
	 */
	public static final short ID_C_QUERY_TEAM_USER_SETTINGS_C2GS = 0x0001;
	public static final short ID_C_QUERY_TEAM_USER_SETTINGS_C2GS_RSP = 0x0002;
	public static final short ID_C_UPDATE_TEAM_USER_SETTINGS_C2GS = 0x0003;
	public static final short ID_C_UPDATE_TEAM_USER_SETTINGS_C2GS_RSP = 0x0004;
	public static final short CAT_C_TEAM_USER_SETTINGS = 0x1054;

	public static final short ID_FETCH_CONFIG_FILE_C2GS = 0x0001;
	public static final short ID_FETCH_CONFIG_FILE_GS2C = 0x0002;

	public static final short ID_FETCH_USER_SETTINGS_C2GS = 0x0001;
	public static final short ID_FETCH_USER_SETTINGS_C2GS_RSP = 0x0002;
	public static final short ID_UPDATE_USER_SETTINGS_C2GS = 0x0003;
	public static final short ID_UPDATE_USER_SETTINGS_C2GS_RSP = 0x0004;

	public static final short ID_BLOCK_USER_C2GS = 0x0001;
	public static final short ID_BLOCK_USER_C2GS_RSP = 0x0002;

	public static final short ID_CLIENT_LOGIN_GS2C = 0x0001;
	public static final short ID_CLIENT_LOGIN_GS2C_RSP = 0x0002;
	public static final short CAT_C_CLIENT_LOGIN = 0x1052;

	public static final short ID_PUSH_ONLINE_CLIENTS_GS2C = 0x0001;
	public static final short ID_PUSH_ONLINE_CLIENTS_GS2C_RSP = 0x0002;
	public static final short CAT_C_ONLINE_CLIENTS = 0x1053;

	public static final short ID_C_TEXT_C2GS = 0x0001;
	public static final short ID_C_TEXT_C2GS_ACK = 0x0002;
	public static final short ID_C_TEXT_GS2C = 0x0003;
	public static final short ID_C_TEXT_GS2C_ACK = 0x0004;
	/**
	 * 0x51 (81) lies outside this group's run of 1 to 4, so values 5 to 80 are unused in this
	 * group.
	 */
	public static final short ID_C_TEXT_NOTIFY_GS2C = 0x51;
	public static final short CAT_C_TEXT = 0x1051;

	public static final short ID_C_CHANGE_STATUS_C2S = 0x0001;
	public static final short ID_C_CHANGE_STATUS_C2S_RSP = 0x0002;
	public static final short ID_C_CHANGE_STATUS_GS2C = 0x0003;

	/**
	 * The GS2C notice and its ACK take 3 and 4. The C2GS request and ACK at 1 and 2 are declared
	 * just below, in reverse order.
	 */
	public static final short ID_TEAM_DISBANDED_GS2C = 0x0003;
	public static final short ID_TEAM_DISBANDED_GS2C_ACK = 0x0004;

	public static final short ID_USER_DISBAND_TEAM_C2GS = 0x0001;
	public static final short ID_USER_DISBAND_TEAM_C2GS_ACK = 0x0002;

	public static final short ID_C_GET_FRIEND_STATUS_C2S = 0x0001;
	public static final short ID_C_GET_FRIEND_STATUS_S2C = 0x0002;

	public static final short ID_C_QUERY_USER_INFO_EX_C2S = 0x0001;
	public static final short ID_C_QUERY_USER_INFO_EX_C2S_RSP = 0x0002;
	public static final short CAT_C_QUERY_USER_INFO_EX = 0x1055;

	public static final short ID_PLATFORM_MSG_C2GS = 0x0001;
	public static final short ID_PLATFORM_MSG_C2GS_ACK = 0x0002;
	public static final short ID_PLATFORM_MSG_GS2C = 0x0003;
	public static final short ID_PLATFORM_MSG_GS2C_ACK = 0x0004;
	public static final short CAT_PLATFORM_MSG = 0x4600;

	public static final short ID_C_QUERY_USER_JOINED_GUILDS_C2GS = 0x0001;
	public static final short ID_C_QUERY_USER_JOINED_GUILDS_C2GS_RSP = 0x0002;
	public static final short CAT_C_QUERY_JOINED_GUILD = 0x104D;

	/**
	 * Values repeat inside this block: LOGIN_EX_C2S and LOGIN_REQ_C2S are both 0x0001, and
	 * ACK_SVRSTATUS_S2C and LOGIN_EX_S2C are both 0x0002. Only the accompanying category can pick
	 * one name.
	 */
	public static final short ID_C_LOGIN_ACCOUNT_INFO_C2S = 0x0003;
	public static final short ID_C_LOGIN_ACK_SVRSTATUS_S2C = 0x0002;
	public static final short ID_C_LOGIN_EX_C2S = 0x0001;
	public static final short ID_C_LOGIN_EX_S2C = 0x0002;
	public static final short ID_C_LOGIN_REQ_C2S = 0x0001;
	public static final short ID_C_LOGIN_RESULT_S2C = 0x0004;

	public static final short ID_C_LOGOUT_C2S = 0x0001;
	public static final short ID_C_LOGOUT_S2C = 0x0002;

	public static final short ID_C_MODIFY_AVATAR_C2S = 0x0003;
	public static final short ID_C_MODIFY_NICKNAME_C2S = 0x0001;
	public static final short ID_C_MODIFY_SIGNATURE_C2S = 0x0002;

	/**
	 * Together, the team-join values declared around here run without gaps from 1 to 0x12 (18):
	 * apply 1-2, reply 3-4, manager application 5-8, new member 9-0x0a, invite 0x0b-0x0e, invited
	 * 0x0f-0x12.
	 */
	public static final short ID_NEW_MEMBER_JOINED_TEAM_GS2C = 0x0009;
	public static final short ID_NEW_MEMBER_JOINED_TEAM_GS2C_RSP = 0x000a;

	public static final short ID_INVITE_USER_JOIN_TEAM_C2GS = 0x000b;
	public static final short ID_INVITE_USER_JOIN_TEAM_C2GS_RSP = 0x000c;
	public static final short ID_INVITE_USER_JOIN_TEAM_GS2C_REPLY = 0x000d;
	public static final short ID_INVITE_USER_JOIN_TEAM_GS2C_REPLY_RSP = 0x000e;
	public static final short ID_USER_INVAITED_JOIN_TEAM_GS2C = 0x000f;
	public static final short ID_USER_INVAITED_JOIN_TEAM_GS2C_RSP = 0x0010;
	public static final short ID_USER_INVAITED_JOIN_TEAM_REPLY_C2GS = 0x0011;
	public static final short ID_USER_INVAITED_JOIN_TEAM_REPLY_C2GS_RSP = 0x0012;

	public static final short ID_USER_JOIN_TEAM_APPLICATION_TO_MANAGER_GS2C = 0x0005;
	public static final short ID_USER_JOIN_TEAM_APPLICATION_TO_MANAGER_GS2C_RSP = 0x0006;
	public static final short ID_USER_JOIN_TEAM_APPLICATION_TO_MANAGER_REPLY_C2GS = 0x0007;
	public static final short ID_USER_JOIN_TEAM_APPLICATION_TO_MANAGER_REPLY_C2GS_RSP = 0x0008;

	public static final short ID_C_QUERY_TEAM_MEMBERS_C2GS = 0x0001;
	public static final short ID_C_QUERY_TEAM_MEMBERS_C2GS_RSP = 0x0002;

	/**
	 * Here the request is even, 0x36 (54), and its reply odd, 0x37 (55). The push pair follows at
	 * 0x38 and 0x39, and the offline-message query below keeps the same even-then-odd order at
	 * 0x46 and 0x47.
	 */
	public static final short ID_QUERY_SYS_MSG_C2GS = 0x0036;
	public static final short ID_QUERY_SYS_MSG_C2GS_REPLY = 0x0037;

	public static final short ID_PUSH_SYS_MSG_GS2C = 0x0038;
	public static final short ID_PUSH_SYS_MSG_GS2C_RSP = 0x0039;
	/**
	 * 0x0b to 0x0e are also the values of the team-invite IDs above, so these friend-delete names
	 * share numbers with them.
	 */
	public static final short ID_C_USER_DELETE_FRIEND_C2GS = 0x000b;
	public static final short ID_C_USER_DELETE_FRIEND_C2GS_RSP = 0x000c;
	public static final short ID_C_USER_DELETE_FRIEND_GS2C = 0x000d;
	public static final short ID_C_USER_DELETE_FRIEND_GS2C_ACK = 0x000e;

	//查询离线消息
	public static final short ID_QUERY_OFFLINE_MSG_C2GS = 0x46;
	public static final short ID_QUERY_OFFLINE_MSG_C2GS_RSP = 0x47;

	//好友添加推送
	public static final short ID_FRIEND_ADD_NOTIFY_GS2C= 0x48;
	//好友删除推送
	public static final short ID_FRIEND_DEL_NOTIFY_GS2C= 0x49;
	//好友接受推送
	public static final short ID_FRIEND_ACCEPT_NOTIFY_GS2C= 0x50;

	//好友添加
	public static final short ID_C_ADD_USER_AS_FRIEND_C2GS= 0x03;
	public static final short ID_C_ADD_USER_AS_FRIEND_C2GS_ACK= 0x04;
	public static final short ID_C_ADD_USER_AS_FRIEND_GS2C= 0x05;
	public static final short ID_C_ADD_USER_AS_FRIEND_GS2C_ACK= 0x06;

	/**
	 * The inquiry's C2GS pair is declared first but holds the higher values, 9 and 0x0a, while its
	 * GS2C pair takes 7 and 8.
	 */
	public static final short ID_C_INQUIRY_ADD_AS_FRIEND_C2GS= 0x09;
	public static final short ID_C_INQUIRY_ADD_AS_FRIEND_C2GS_ACK= 0x0a;
	public static final short ID_C_INQUIRY_ADD_AS_FRIEND_GS2C= 0x07;
	public static final short ID_C_INQUIRY_ADD_AS_FRIEND_GS2C_ACK= 0x08;

	//文件上传
	public static final short CAT_C_GS_FILEUP = 0x4C00;

	/**
	 * The token request and response are 1 and 2 under 0x4C00. The download-URL pair below reuses
	 * 1 and 2 under 0x4C01.
	 */
	public static final short ID_C_GS_FILEUP_TOKEN_REQ = 0x01;

	public static final short ID_C_GS_FILEUP_TOKEN_RES = 0x02;

	public static final short CAT_C_GS_FILE_DOWNURL = 0x4C01;

	public static final short ID_C_GS_FILE_DOWNURL_REQ = 0x01;

	public static final short ID_C_GS_FILE_DOWNURL_RES = 0x02;
}
