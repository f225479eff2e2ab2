/*
 * Integer event IDs for events passed to and from the UI, grouped by module in comments. Most are
 * literals between 2001 and 2201. Only the two data events are derived from BASE_ID. No two event
 * constants share a value, so a switch over them has no duplicate cases.
 */
package com.valvovik.define;

public class EventDefine {
    // 应用交互

    // 增加UI界面需要关心的事件, 结合GDI类封装发送和接收
    public static final int BASE_ID = 2000;      ///<  基本ID号

    // 结果
    /**
     * 接收到数据
     */
    public static final int EVENT_RECV_DATA = BASE_ID + 601;

    /**
     * 数据发送确认
     */
    public static final int EVENT_SEND_DATA_ACK = BASE_ID + 602;

    // Chat::: 2030 - 2050
    public static final int EVENT_CHAT_SINGLE_MSG = 2030;   //消息提示
    /**
     * 2001 falls inside the number range that the friend section's comment gives, even though it
     * is declared under chat.
     */
    public static final int EVENT_SYSTEM_MSG = 2001;    //系统通知
    /**
     * The upload token and the returned URL use consecutive IDs, 2090 and 2091.
     */
    public static final int EVENT_FILE_UP_TOKEN = 2090; //获取上传文件的token
    public static final int EVENT_FILE_URL = 2091;  //获取上传文件返回的URL

    // Friend:::: 2000 - 2030               好友模块
    //联系人相关通知
    public static final int EVENT_FRIEND_ADD = 2005;    //添加好友
    public static final int EVENT_FRIEND_ADD_ACK = 2006;//添加好友回应
    public static final int EVENT_FRIEND_DEL = 2007;    //删除好友
    public static final int EVENT_FRIEND_INQUIRY_ADD = 2008;    //问询添加好友
    /**
     * Friend IDs are not declared in numeric order: 2003 and 2004 come after 2005–2008. 2002 and
     * 2019 are unused, so scan the whole class before choosing a new number.
     */
    public static final int EVENT_FRIEND_GETLIST = 2003; //获取联系人列表
    public static final int EVENT_FRIEND_GETLIST_WITHOUT_STATUS = 2011;    //获取联系人不带状态
    public static final int EVENT_FRIEND_FINDUSER = 2004; //查找用户
    /**
     * The group list and action events, 2040 and 2041, continue at 2042 and 2043 in the settings
     * block below.
     */
    public static final int EVENT_GROUP_GET_LIST = 2040; //获取分组列表
    public static final int EVENT_GROUP_ACTION = 2041; //分组操作

    /**
     * 2010 and 2007 carry the same comment but are distinct values, so they are handled as
     * separate events.
     */
    public static final int EVENT_ID_C_USER_DELETE_FRIEND_GS2C = 2010;  //删除好友
    public static final int EVENT_ID_C_INQUIRY_ADD_AS_FRIEND_C2GS_ACK = 2009;   //查询是否添加好友
    public static final int EVENT_ID_C_GET_FRIEND_STATUS_S2C = 2012;//更改所有好友状态
    public static final int EVENT_ID_C_CHANGE_STATUS_C2S_RSP = 2024;    //改变自己状态通知

    //设置
    public static final int EVENT_USER_SETTING_GET = 2020; //获取设置
    public static final int EVENT_USER_SETTING_FRIEND_STATUS = 2021; //获取好友设置
    public static final int EVENT_USER_SETTING_USER_INFOEX = 2022; //获取扩展用户信息
    public static final int EVENT_ID_REMARK_USER_C2GS_RSP = 2018;   //回复用户别名
    public static final int EVENT_ID_BLOCK_USER_C2GS_RSP = 2013;    //屏蔽消息
    public static final int EVENT_ID_FRIEND_ADD_NOTIFY_GS2C = 2014; //添加好友通知
    public static final int EVENT_ID_FRIEND_DEL_NOTIFY_GS2C = 2015;
    public static final int EVENT_ID_C_TEXT_NOTIFY_GS2C = 2017;
    public static final int EVENT_ID_C_TEXT_C2GS_ACK = 2032;
    public static final int EVENT_ID_UPDATE_USER_SETTINGS_C2GS_RSP = 2023;
    public static final int EVENT_ID_MOVE_GROUP_C2GS_RSP = 2042;
    public static final int EVENT_ID_GROUP_FRIEND_C2GS_RSP = 2043;
    public static final int EVENT_ID_FRIEND_ACCEPT_NOTIFY_GS2C = 2016;

    // 基本功能事件号 2050	- 2100		群聊模块
    public static final int EVENT_TEAM_FIND = 2050; //发送查找群
    public static final int EVENT_TEAM_USER_QUERY_JOINED = 2051;    //查找已经加入的群
    public static final int EVENT_TEAM_QUIT_RSP = 2052; //退出群的回复
    public static final int EVENT_TEAM_DISBAND = 2054;  //群解散通知
    public static final int EVENT_TEAM_STATUS_CHANGED = 2055;   //被踢出群的通知
    public static final int EVENT_TEAM_CHANGE_INFO_RSP = 2056;  //群信息改变的回复
    public static final int EVENT_TEAM_CHANGED_INFO = 2057; //群信息变化通知
    public static final int EVENT_TEAM_CHAT_MSG = 2060;
    public static final int EVENT_ID_TEAM_CHAT_MSG_C2GS_RSP = 2069;
    public static final int EVENT_TEAM_JOINED_USER_APPLY_JOIN = 2063;
    public static final int EVENT_TEAM_JOINED_USER_APPLY_JOIN_REPLY = 2064;
    public static final int EVENT_TEAM_JOINED_USER_JOIN_APP_TO_MGR = 2065;
    public static final int EVENT_TEAM_JOINED_NEW_MEMBER_JOINED = 2066;
    public static final int EVENT_TEAM_JOINED_USER_INVAITED_JOIN = 2068;
    public static final int EVENT_TEAM_JOINED_INVITE_USER_JOIN_REPLY = 2067;
    public static final int EVENT_ID_USER_JOIN_TEAM_APPLICATION_TO_MANAGER_REPLY_C2GS_RSP = 2070;
    public static final int EVENT_ID_INVITE_USER_JOIN_TEAM_C2GS_RSP = 2071;
    public static final int EVENT_ID_USER_INVAITED_JOIN_TEAM_REPLY_C2GS_RSP = 2073;
    public static final int EVENT_ID_TEAM_DISBANDED_GS2C = 2072;
    /**
     * 2100 is the only event in the 2074–2199 stretch.
     */
    public static final int EVENT_ID_QUERY_OFFLINE_MSG_C2GS_RSP = 2100;


    //系统通知接口
    public static final int EVENT_SYSTEM_NOTICE_RECV  = 2200;  //接收通知
    //网络超时
    public static final int EVENT_PACKET_TIME_OUT  = 2201;  //数据包超时
}
