/*
 * Holds fixed string constants, grouped by screen or feature, that name analytics events and event
 * attributes. Nothing is computed here; each value is a literal, so the string itself, not the
 * Java name, is what a caller receives and passes on. Several values do not repeat their
 * constant's name, so when tracing a reported id back to code, search by the string value rather
 * than by the constant name.
 */
package com.mivetia.gpclient.statistical;

public class StatisticalConst {
	
    /**
     * Top-level entries of the personal section; each value is simply the lowercase form of its
     * constant name.
     */
    public static final String MY_EVENT = "my_event";
    public static final String MY_INFO = "my_info";
    public static final String MY_ACCOUNT = "my_account";
    public static final String MY_WEALTH = "my_wealth";
    public static final String MY_DOWNLOAD = "my_download";
    public static final String MY_COLLECT = "my_collect";
    public static final String MY_TASK = "my_task";
    public static final String MY_STORE = "my_store";
    public static final String MY_SETTING = "my_setting";
    public static final String MY_GIFT = "my_gift";
    public static final String MY_COMMENT = "my_comment";
    
    
    /**
     * Profile-field ids; each value is the parent id plus a field suffix, for example my_info plus
     * _nickname gives my_info_nickname.
     */
    public static final String MY_INFO_NICKNAME = "my_info_nickname";
    public static final String MY_INFO_HEAD = "my_info_head";
    public static final String MY_INFO_SEX = "my_info_sex";
    public static final String MY_INFO_AREA = "my_info_area";    
    public static final String MY_INFO_SIGNATURE = "my_info_signature";
    public static final String MY_INFO_PHONE = "my_info_phone";
    public static final String MY_INFO_EMAIL = "my_info_email";
    
    /**
     * Setting-screen ids; multi-word suffixes keep their camel case in the value, so
     * MY_SETTING_HELPFEEDBACK is my_setting_helpFeedback, and a fully lowercase lookup will not
     * match it.
     */
    public static final String MY_SETTING_REMIND = "my_setting_remind";
    public static final String MY_SETTING_HELPFEEDBACK = "my_setting_helpFeedback";
    public static final String MY_SETTING_FRIEND = "my_setting_friend";
    public static final String MY_SETTING_CLEAN = "my_setting_clean";
    public static final String MY_SETTING_PASSWORDSETTING = "my_setting_passwordSetting";
    public static final String MY_SETTING_CHANGEACCOUNT = "my_setting_changeAccount";
    public static final String MY_SETTING_INTRODUCE = "my_setting_introduce";
    public static final String MY_SETTING_VERSIONUPDATE = "my_setting_versionUpdate";
    
    
    /**
     * Top bar right-menu ids; the values start with top_onclick_right_menu rather than the
     * MAIN_TOP_R_MENU name, and the two sub-items append _sao and _feedback.
     */
    public static final String MAIN_TOP_R_MENU = "top_onclick_right_menu";
    public static final String MAIN_TOP_R_MENU_SAO = "top_onclick_right_menu_sao";
    public static final String MAIN_TOP_R_MENU_FEEDBACK = "top_onclick_right_menu_feedback";
    
    /**
     * Home tab ids follow the pattern tab_onclick_ plus the tab, so HOME_TAB_WAR3 is
     * tab_onclick_war3; the HOME_ prefix does not appear in any value.
     */
    public static final String HOME_TAB_MOBILE = "tab_onclick_mobile";
    public static final String HOME_TAB_WAR3 = "tab_onclick_war3";
    public static final String HOME_TAB_FRIENDS = "tab_onclick_friends";
    public static final String HOME_TAB_MSG = "tab_onclick_msg";
    public static final String HOME_TAB_ME = "tab_onclick_me";
    
    /**
     * Mobile page item-click ids; each value is the lowercase constant name.
     */
    public static final String MOBILE_GIFT_CLICK = "mobile_gift_click";
    public static final String MOBILE_TASK_CLICK = "mobile_task_click";
    public static final String MOBILE_ACH_CLICK = "mobile_ach_click";
    public static final String MOBILE_VIDEO_CLICK = "mobile_video_click";
    public static final String MOBILE_GAME_CLICK = "mobile_game_click";
    
    /**
     * The _more variants cover gift, task, ach and video for the mobile page, with no game entry.
     */
    public static final String MOBILE_GIFT_MORE = "mobile_gift_more";
    public static final String MOBILE_TASK_MORE = "mobile_task_more";
    public static final String MOBILE_ACH_MORE = "mobile_ach_more";
    public static final String MOBILE_VIDEO_MORE = "mobile_video_more";
    
    /**
     * The war3 click set mirrors the mobile one, with war3_ in place of mobile_ in both name and
     * value.
     */
    public static final String WAR3_GIFT_CLICK = "war3_gift_click";
    public static final String WAR3_TASK_CLICK = "war3_task_click";
    public static final String WAR3_ACH_CLICK = "war3_ach_click";
    public static final String WAR3_VIDEO_CLICK = "war3_video_click";
    public static final String WAR3_GAME_CLICK = "war3_game_click";
    
    /**
     * War3 _more ids, split around MOBILEGAME_GIFT_CLICK; together they again cover gift, task,
     * ach and video.
     */
    public static final String WAR3_GIFT_MORE = "war3_gift_more";
    /**
     * Despite sitting among the war3 ids, this value is game_gift_click, containing neither mobile
     * nor war3.
     */
    public static final String MOBILEGAME_GIFT_CLICK = "game_gift_click";
    public static final String WAR3_TASK_MORE = "war3_task_more";
    
    public static final String WAR3_ACH_MORE = "war3_ach_more";
    public static final String WAR3_VIDEO_MORE = "war3_video_more";
    
    /**
     * Message-page ids reuse the same item-click suffixes with a msg_ prefix.
     */
    public static final String MSG_GIFT_CLICK = "msg_gift_click";
    public static final String MSG_TASK_CLICK = "msg_task_click";
    public static final String MSG_ACH_CLICK = "msg_ach_click";
    public static final String MSG_VIDEO_CLICK = "msg_video_click";
    public static final String MSG_GAME_CLICK = "msg_game_click";
    
    /**
     * Further message-page categories; each value is msg_ plus the category plus _click.
     */
    public static final String MSG_WEAITH_CLICK = "msg_wealth_click";
    public static final String MSG_RANK_CLICK = "msg_rank_click";
    public static final String MSG_RECORD_CLICK = "msg_record_click";
    public static final String MSG_NEWS_CLICK = "msg_news_click";
    public static final String MSG_OTHER_CLICK = "msg_other_click";
    
    
    /**
     * Account edit ids; values are the lowercase constant names.
     */
    public static final String ACCOUNT_EDIT_NICKNAME = "account_edit_nickname";
    public static final String ACCOUNT_EDIT_SIGN = "account_edit_sign";
    
    /**
     * SCAN_QT_LOGIN reverses its word order in the value, which reads qt_scan_login.
     */
    public static final String SCAN_QT_LOGIN = "qt_scan_login";
    public static final String GET_MOBILE_BG = "get_mobile_bg";
    
    /**
     * Message-handling failure ids; MSG_CODE_ERR expands to msg_code_error in its value.
     */
    public static final String MSG_CODE_ERR = "msg_code_error";
    public static final String MSG_JSON_EXCEPTION = "msg_json_ecception";
    
    /**
     * Registration and SMS-code failure ids; each comes as an error or return-error form plus a
     * _server_error form, and the SMS names gain underscores, so REQUESTSMSCODE_ERROR is
     * request_sms_code_error.
     */
    public static final String REGIST_ERROR = "regist_error";
    public static final String REGIST_SERVERERROR = "regist_server_error";
    public static final String REQUESTSMSCODE_ERROR = "request_sms_code_error";
    public static final String REQUESTSMSCODE_SERVERERROR = "request_sms_code_server_error";
    public static final String MATCHSMSCODE_RETURNERROR = "match_sms_code_return_error";
    public static final String MATCHSMSCODE_SERVERERROR = "match_sms_code_server_error";
    
    /**
     * Password-update failure ids, with the same error and server_error split.
     */
    public static final String UPDATEPWD_ERROR = "update_pwd_error";
    public static final String UPDATEPWD_SERVERERROR = "update_pwd_server_error";
    
    /**
     * LOGINFAIL gains an underscore in its value, login_fail.
     */
    public static final String LOGINFAIL = "login_fail";
    
    /**
     * Request-layer failure ids; both values start with request_manager_http_ rather than the bare
     * constant name.
     */
    public static final String HTTPERROR = "request_manager_http_error";
    public static final String HTTPEXCEPTION = "request_manager_http_exception";
    /**
     * Ids for actions started from web content; WEB_OPEN_COMMETACTIVITY has the value
     * web_open_comment_Activity, capital A included, which exact matching must reproduce.
     */
    public static final String WEB_OPEN_WEBACTIVITY = "web_open_webactivity";
    public static final String WEB_ADD_DOWNTASK = "web_add_downtask";
    public static final String WEB_INSTALL_APK = "web_install_apk";
    public static final String WEB_OPEN_DOWNLOADMGR = "web_open_downloadmgr";
    public static final String WEB_OPEN_GAMEDETAIL = "web_open_gamedetail";
    public static final String WEB_OPEN_PAY = "web_open_pay";
    public static final String WEB_OPEN_COMMETACTIVITY = "web_open_comment_Activity";
    
    public static final String WEB_OPEN_APK = "web_open_apk";
    public static final String CLICK_ITEM_ID = "id";
    /**
     * CLICK_ITEM_NAME and GAME_NAME are attribute keys rather than event ids: StatisticalWrapper
     * puts them into its event maps, so the reported attribute names are name and gameName.
     */
    public static final String CLICK_ITEM_NAME = "name";
    public static final String GAME_NAME = "gameName";
    /**
     * Game-list, gift and task fetch failure ids, paired war3 and mobile; the gamelist pair
     * inserts _get_ into the value, while the getgift and gettask ones do not.
     */
    public static final String WAR3_GAMELIST_EXCEPTION = "war3_gamelist_get_exception";
    public static final String MOBILE_GAMELIST_EXCEPTION = "mobile_gamelist_get_exception";
    public static final String WAR3_GETGIFT_EXCEPTION = "war3_getgift_exception";
    public static final String MOBILE_GETGIFT_EXCEPTION = "mobile_getgift_exception";
    public static final String WAR3_GETTASK_EXCEPTION = "war3_gettask_exception";
    public static final String MOBILE_GETTASK_EXCEPTION = "mobile_gettask_exception";
    
    /**
     * Download counters; the names say ASK while the values say apk, so DOWNLOAD_ASK_ERRNUM is
     * download_apk_errnum.
     */
    public static final String DOWNLOAD_ASK_ERRNUM="download_apk_errnum";
    public static final String DOWNLOAD_ASK_BEGINNUM="download_apk_beginnum";
    /**
     * Download item ids; values are the lowercase constant names.
     */
    public static final String DOWNLOAD_GAME_ID = "download_game_id";
    public static final String DOWNLOAD_VIDEO_ID = "download_video_id";
    
    /**
     * Download lifecycle ids; the DOWNLOADOK value ends in downloadoK, case included.
     */
    public static final String DOWNLOAD_APK_OPEN="download_apk_open";
    public static final String DOWNLOAD_APK_INSTALL="download_apk_install";
    public static final String DOWNLOAD_APK_DOWNLOADOK="download_apk_downloadoK";
    
    /**
     * A second set of gift, task and video fetch failure ids, separate strings from the getgift
     * and gettask ones above; WAR3_GIFT_EXCEPTION's value gift_get_exception carries no war3
     * prefix, unlike its mobile partner.
     */
    public static final String MOBILE_GIFT_EXCEPTION = "mobile_gift_get_exception";
    public static final String WAR3_GIFT_EXCEPTION = "gift_get_exception";
    
    public static final String WAR3_TASK_EXCEPTION = "war3_task_get_exception";
    public static final String MOBILE_TASK_EXCEPTION = "mobile_task_get_exception";
    
    public static final String WAR3_VIDEO_EXCEPTION = "war3_video_get_exception";
    public static final String MOBILE_VIDEO_EXCEPTION = "mobile_video_get_exception";
    
    /**
     * Failure ids for the mobile game detail screen; each value ends in from_mobile_detail_erro.
     */
    public static final String GET_VIDEOLIST_FROM_MOBILE_DETAIL_ERRO ="get_videolist_from_mobile_detail_erro";
    public static final String GET_GAME_DETAIL_FROM_MOBILE_DETAIL_ERRO = "get_game_detail_from_mobile_detail_erro";
    public static final String GET_GAME_STAR_FROM_MOBILE_DETAIL_ERRO = "get_game_star_from_mobile_detail_erro";
    public static final String SEND_COMMENT_FROM_MOBILE_DETAIL_ERRO = "send_comment_from_mobile_detail_erro";
    public static final String GET_COMMENT_FROM_MOBILE_DETAIL_ERRO = "get_comment_from_mobile_detail_erro";
    
    /**
     * Click ids on the mobile detail screen; values are the lowercase names, spelled exactly as
     * the constants.
     */
    public static final String CLICK_DOWNLOAD_CENETR_FROM_MOBILE = "click_download_cenetr_from_mobile";
    public static final String CLICK_DOWNLOAD_GAME_FROM_MOBILE = "click_download_game_from_mobile";
    public static final String CLICK_COMMENT_FROM_MOBILE = "click_comment_from_mobile";
    public static final String CLICK_VIDEO_LIST_FROM_MOBILE = "click_video_list_from_mobile";
    
    /**
     * Click ids on the video screen, parallel to the mobile ones but ending in from_video.
     */
    public static final String CLICK_DOWNLOAD_CENETR_FROM_VIDEO = "click_download_cenetr_from_video";
    public static final String CLICK_DOWNLOAD_GAME_FROM_VIDEO = "click_download_game_from_video";
    public static final String CLICK_DOWNLOAD_VIDEO_FROM_VIDEO = "click_download_video_from_video";
    /**
     * Collect, follow, comment and fetch failure ids for the video and news screens; each value is
     * the lowercase constant name ending in erro.
     */
    public static final String COLLECT_VIDEO_FROM_VIDEO_ERRO = "collect_video_from_video_erro";
    public static final String COLLECT_NEWS_FROM_NEWS_ERRO = "collect_news_from_news_erro";
    public static final String CANCEL_COLLECT_NEWS_FROM_NEWS_ERRO = "cancel_collect_news_from_news_erro";
    public static final String CANCEL_COLLECT_VIDEO_FROM_VIDEO_ERRO = "cancel_collect_video_from_video_erro";
    public static final String ATTENTION_UP_FROM_VIDEO_ERRO = "attention_up_from_video_erro";
    public static final String SEND_COMMENT_FROM_VIDEO_ERRO = "send_comment_from_video_erro";
    public static final String SEND_COMMENT_FROM_NEWS_ERRO = "send_comment_from_news_erro";
    public static final String SEND_COMMENT_ERRO = "send_comment_erro";
    public static final String GET_COMMENT_FROM_VIDEO_ERRO = "get_comment_from_video_erro";
    public static final String CHECK_IF_HAS_COLLECT_VIDEO_FROM_VIDEO_ERRO = "check_if_has_collect_video_from_video_erro";
    public static final String CHECK_IF_HAS_COLLECT_NEWS_FROM_NEWS_ERRO = "check_if_has_collect_news_from_news_erro";
    public static final String GET_RELATED_VIDEOLIST_ERRO = "get_related_videolist_erro";
    public static final String GET_VIDEOLIST_ERRO =  "get_videolist_erro";
    public static final String GET_VIDEO_CATERGORY_ERRO = "get_video_catergory_erro";
    public static final String GET_VIDEO_DETAIL_ERRO = "get_video_detail_erro";
    public static final String CHECK_IF_HAS_GIFT_FROM_VIDEO_ERRO = "check_if_has_gift_from_video_erro";
    public static final String GET_GAME_DETAIL_FROM_VIDEO_ERRO = "get_game_detail_from_video_erro";
    public static final String GET_GAME_STAR_FROM_VIDEO_ERRO = "get_game_star_from_video_erro";
	
    public static final String TBC_KEY = "two_bitcode";			//两个终端类型
	
	/**
	 * App-update prompt ids; the two pop values name the screen, home or me, the other two end in
	 * ok or cancel, and none carry the APP_ prefix.
	 */
	public static final String APP_UPDATE_POP_FROM_HOME = "update_pop_from_home";
	public static final String APP_UPDATE_POP_FROM_ME = "update_pop_from_me";
	public static final String APP_UPDATE_OK = "update_ok";
	public static final String APP_UPDATE_CANCEL = "update_cancel";
}
