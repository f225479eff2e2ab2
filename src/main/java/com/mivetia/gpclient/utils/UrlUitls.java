/*
 * Collects the server endpoints the client calls as static strings. Most are final constants built
 * by joining a few host prefixes with a path or an appcode and Action query, so changing a prefix
 * moves every endpoint built on it. Being compile-time constants, they are inlined into the
 * classes that use them. A few are plain mutable statics: values derived from them are fixed once
 * at class load, while readers such as TwoBitCodeUtils.genUserCardString see reassignments on each
 * use.
 */
package com.mivetia.gpclient.utils;

/**
 * 接口地址管理类
 * 
 */
public class UrlUitls {

	/**
	 * Endpoints on this base add a query of the form ?appcode=N&Action=name, so the base must not
	 * carry a query of its own.
	 */
	public static final String APP_COMMON_URL_HEADER = "http://mclient.gamehub.example/index.php";//公用APPURL
	public static final String APP_GAME_URL_HEADER = "http://opennew.gamehub.example";//游戏接口的地址
	public static final String APP_GIFT_URL_HEADER = "http://opengift.gamehub.example";//礼包接口的地址
    public static final String APP_VIDEO_TASKACH_URL = "http://api.gamehub.example/YYMEAppSrv";//视频任务成就接口的地址
    public static final String STATISTICAL_VIDEOPLAY_URL = "http://imapi.gamehub.example:6080/taskapi/yy/video";
	
	public static final String AROUND_PEOPLE_DATA = APP_COMMON_URL_HEADER + "?appcode=4000&Action=get_near_user_list";
	
	
	public static final String APP_H5_SERVICE = "http://static.gamecdn.example";//h5服务器前缀地址
	public static final String APP_JIYAN_SERVICE = "http://www.gamehub.example";//积淀接口的地址
	/**
	 * Both share roots end in an open query parameter, so the caller appends the video or app id
	 * directly.
	 */
	public static final String APP_SHARE_VIDEO = "http://www.gamehub.example/App_android/videoshare.html?videoid=";//视频转发根地址
	public static final String APP_SHARE_GAME = "http://www.gamehub.example/App_android/gameshare.html?appid=";//转发根地址
	
	public static final String APP_ZHANJI_H5_URL = "http://www.gamehub.example/App_android/reportcon/myrecord.html";//战记页面
	public static final String APP_ZHANJI_H5_URL_YAODOU = "http://www.gamehub.example/App_android/wealthyaodou.html";//战记-遥豆页面
	public static final String APP_ZHANJI_H5_URL_WEALTH = "http://www.gamehub.example/App_android/wealthtb.html";//战记-统宝页面
	public static final String APP_ZHANJI_H5_URL_ACHI = "http://www.gamehub.example/App_android/achievement.html";//战记-成就页面
	/**
	 * Built on APP_H5_SERVICE, unlike the neighbouring record pages on the www host.
	 */
	public static final String APP_ZHANJI_H5_URL_GIFT = APP_H5_SERVICE + "/webGameFiles/web2/phone/giftlist.html";//战记-礼包页面
	public static final String APP_ZHANJI_H5_URL_TASK = "http://www.gamehub.example/App_android/task.html";//战记-任务页面
    /**
     * Not final. Its value is computed from APP_H5_SERVICE at class load, and callers add an icon
     * path after the trailing slash.
     */
    public static String GET_IMAGE = UrlUitls.APP_H5_SERVICE+"/11general/usericon/";
	public static final String MOBILE_GAMELIST = APP_GAME_URL_HEADER +"/App/GameList";//手游列表
	/**
	 * These four use a separate host and are not built from APP_GAME_URL_HEADER.
	 * MOBILE_GAMELIST_LIU is the bare host, for callers to extend.
	 */
	public static final String MOBILE_GAME_ORDER = "http://openapi.shouyou.gamehub.example/app/AppBookingDownload";//手游预约
	public static final String MOBILE_GAMELIST_HOT = "http://openapi.shouyou.gamehub.example/app/GetNewApps?id=21";//手游列表即将首发
	public static final String MOBILE_GAMELIST_ORDER = "http://openapi.shouyou.gamehub.example/app/GetAllowBookingAppList";//手游列表预约
	public static final String MOBILE_GAMELIST_LIU = "http://openapi.shouyou.gamehub.example";
	
	public static final String MAIN_MSGLIST_URL = APP_COMMON_URL_HEADER + "?appcode=1000&Action=get_account_home_feeds_v10";
	public static final String SUB_MSGLIST_URL = APP_COMMON_URL_HEADER + "?appcode=1000&Action=get_account_home_source_feeds_v10";
  
    
    //分享统计
    public static final String STATISTICAL_SHARE_URL = APP_COMMON_URL_HEADER	+ "?appcode=1008&Action=add_log_user_share_info";
    
    public static final String APP_STARTIMG_URL = APP_COMMON_URL_HEADER	+ "?appcode=1002&Action=get_app_loading_image";//APP启动图片的获取
    
    public static final String EXTERNAL_VIDEO_URL_GET = UrlUitls.APP_COMMON_URL_HEADER	+ "?appcode=2002&action=get_video_url";//视频地址获取
    
    /**
     * Mutable like DOWN_APK_URL, so the version-file address a caller reads can be swapped at
     * runtime.
     */
    public static String DOWN_APK_TEST_URL = "http://10.0.19.10:8788/gpclient_apk_ver.xml";//本地测试升级版本信息文件地址
    
    //War3账号列表
    public static final String WAR3_ACCOUNT = APP_GAME_URL_HEADER	+ "/War3/AccountList";
    
    //War3列表
    public static final String MAIN_WAR3_GAMELIST_URL = APP_GAME_URL_HEADER	+ "/war3/gamelist";
    
    //视频列表类别URL
    public static final String VIDEO_LIST_CATEGORY_URL = "http://api.gamehub.example/YYMEAppSrv/Video/QueryVideoSearchPrerList";//视频获取类别信息列表地址
    
    //视频列表内容URL
    public static final String VIDEO_LIST_URL = "http://api.gamehub.example/YYMEAppSrv/Video/QueryVideoListPager";//视频列表地址
    
    //视频点赞功能
    public static final String VIDEO_LIKE_URL = "http://api.gamehub.example/YYMEAppSrv/Video/UpVideo/";//视频点赞链接地址
    
    //游戏视频在线url请求
    public static String GAME_VIDEO_URL_REQ = "http://api.v.gulu.tv/media";
    
    //添加关注
    public static final String ATTENTION_UP_URL = "http://api.gamehub.example/YYMEAppSrv/Video/AttentFamou/";//关注链接地址
    
    //视频详情url
    public static final String VIDEO_DETAIL_URL = "http://api.gamehub.example/YYMEAppSrv/Video/QueryVideoDetailById";//新版本视频详情
    
    //视频评论列表
    public static final String VIDEO_COMMENT = "http://api.gamehub.example/YYMEAppSrv/Comment/QueryCommentListPagerById";
    
    //视频播放次数增加
    public static final String ADD_VIDEO_PLAY_NUM = "http://api.gamehub.example/YYMEAppSrv/Video/WatchVideo/";

    //游戏视频点评分享url
    public static String VIDEO_DETAIL = "http://api.gulu.tv/app/video/detail?videoid="; 
    
    //游戏礼包url
    public static final String MINE_GIFTBAGE = APP_GIFT_URL_HEADER	+ "/gift/my";
    
    //所有礼包url
    public static final String WAR3_GIFTBAGE_LIST = APP_GIFT_URL_HEADER	+ "/gift/all";
    
    //礼包领取url
    public static final String GIFTBAGE_GET_FANG = APP_GIFT_URL_HEADER	+ "/gift/receive";
    
    //快讯listurl
    public static String GULU_CONFIG_URL = "http://api.gulu.tv/app/appmain/config?key="; 
    
    //快讯黑马展示url
    public static String GULU_STORE = GULU_CONFIG_URL + "yiyi_store"; 
    
    //快讯大事件url
    public static String GULU_EVENT = GULU_CONFIG_URL + "yiyi_event"; 
    
    //快讯-我的页面url
    public static String GULU_MINE = GULU_CONFIG_URL + "yiyi_mine"; 
    
    //升级版本信息文件地址
    public static String DOWN_APK_URL = "http://mclient.gamehub.example/gpclient_apk_ver.xml";
    
    //关注或收藏接口
    public static final String COLLECT_URL = APP_COMMON_URL_HEADER + "?appcode=1005&Action=add_account_favorite";
    
    //取消收藏或取消关注
    public static final String CANCEL_COLLECT_URL = APP_COMMON_URL_HEADER + "?appcode=1005&Action=cancel_account_favorite";
    
    /**
     * Builds exactly the same string as CANCEL_COLLECT_URL, so both names reach the same action.
     */
    public static final String DELECT_MY_MACCOUNTINFO = APP_COMMON_URL_HEADER + "?appcode=1005&Action=cancel_account_favorite";
    
    //看自己的评论
    public static final String MINE_COMMENTS = "http://api.gamehub.example/YYMEAppSrv/Comment/QueryCommentListByUserId";
    
    //查看账号信息
    public static final String MINE_INFO = "http://api.gamehub.example/YYMEAppSrv/Account/QueryAccountInfoById";
    
    //看自己的公会信息
    public static final String MINE_INFO_GONGHUI_RANK = "http://api.gamehub.example/YYMEAppSrv/Account/QueryAccountExInfoById";
    
    //看自己的统宝
    public static final String MINE_INFO_TONGBAO = "http://api.gamehub.example/YYMEAppSrv/Billing/QueryUserBilling";
    
    //发现列表
    
    //单独一个游戏的也爱进入时候的游戏信息DETAIL的接口
    public static final String GET_MOBILE_GAME_DETAIL = APP_GAME_URL_HEADER	+ "/app/GetGameInfo";
    
    //游戏内礼包列表接口
    public static final String GET_GAMEGIFT_BYGAME = APP_GIFT_URL_HEADER	+ "/gift/inapp";
    
    //单独一个游戏检验是否有礼包
    public static final String CHECK_GAME_GIFT = APP_GAME_URL_HEADER	+ "/app/HasGift";
   
    //单独一个游戏获取礼包呢
    public static final String GET_GIFT_BYGAME = APP_GAME_URL_HEADER	+ "/app/GameGifts";
    
    //获得游戏背景图片列表
    public static final String GET_MOBILE_GAME_BG_LIST = APP_GAME_URL_HEADER	+ "/app/GameImages";
    
    /**
     * Uses the separate store host rather than APP_GAME_URL_HEADER.
     */
    public static final String GET_MOBILE_GAME_STAR = "http://openapi.shouyou.gamehub.example/SimulatorAssistant/GetMarketAppsInfos";

	//获取朋友圈的说说
    public static final String GET_MAKESPEECH_MAKE = APP_COMMON_URL_HEADER	+ "?appcode=3000&Action=get_user_message_infos";
	
	//发生朋友圈的说说
    public static final String MAKESPEECH_MAKE = APP_COMMON_URL_HEADER	+ "?appcode=3000&Action=add_message_info";
    
    //删除自己的朋友圈的说说
    public static final String DEL_FRIEND_CIRCLE_MSG = APP_COMMON_URL_HEADER  + "?appcode=3000&Action=del_message_info";

    //查看朋友圈是否是瑶友圈的新消息
    public static final String ISHASNEWS_FRIEND_CIRCLE_MSG = APP_COMMON_URL_HEADER + "?appcode=3000&Action=get_isnew_message_info";
    
    //回复瑶友圈的说说
    public static final String COMMENT_FRIEND_CIRCLE_MSG = APP_COMMON_URL_HEADER  + "?appcode=3001&Action=add_message_comment_info";

    //点赞瑶友圈的说说
    public static final String UP_FRIEND_CIRCLE_MSG = APP_COMMON_URL_HEADER  + "?appcode=3002&Action=add_message_like_info";   

    //取消点赞瑶友圈的说说
    public static final String CANCEL_UP_FRIEND_CIRCLE_MSG = APP_COMMON_URL_HEADER  + "?appcode=3002&Action=del_message_like_info";  
    
    public static String PV_URL_VERSION_DES = "http://go.gamehub.example/?id=4534";//PV版本更新说明
    public static String PV_URL_MOBILE_ACTION = "http://go.gamehub.example/?id=4548";//PV手游活动
    /**
     * TwoBitCodeUtils.genUserCardString appends &yid and &ytype to this value, which relies on it
     * already containing a query string.
     */
    public static String PV_URL_USERCARD = "http://go.gamehub.example/?id=4581";//PV个人名片二维码

    //VIP等级url
    public static String MINE_VIP_PT_LELVE = "http://api.level.gamehub.example/vip/info/uid-";
    
    //获取任务数量
    public static final String TASK_NUMBLE = "http://api.gamehub.example/YYMEAppSrv/query/taskcount/";
    
    //获取任务的内容
    public static final String GET_TASKINFO = "http://api.gamehub.example/YYMEAppSrv/task/QueryTaskByGameId";
    
    //任务礼包领取
    public static final String TASKGIFTBAGE_GET = "http://api.gamehub.example/YYMEAppSrv/task/TaskAward";

    public static final String SEND_VIDEO_COMMENT = "http://api.gamehub.example/YYMEAppSrv/Comment/SendComment";//发送评论接口
}
