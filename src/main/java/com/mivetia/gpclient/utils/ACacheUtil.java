/*
 * Declares eight string constants, all public static final, so callers can share one spelling of
 * each key instead of repeating literals; the class has no state or methods.
 */
package com.mivetia.gpclient.utils;

public class ACacheUtil {
	public static final String MAIN_FIND_TOP_CACHE = "main_find_top_cache";
	public static final String MAIN_HOT_PAGE_CACHE = "main_hot_page_cache";
	public static final String MAIN_NEW_WAR3_PAGE_CACHE = "main_new_war3_page_cache";
	public static final String MAIN_WAR3_PAGE_CACHE = "main_War3_page_cache";
	public static final String MAIN_DYNAMIC_ATTENTION_CACHE = "main_dynamic_attention_cache";
	public static final String MAIN_DYNAMIC_MESSAGE_CACHE = "main_dynamic_message_cache";
	/**
	 * Unlike the main_ keys above, these two values use a friendcard_ prefix.
	 */
	public static final String FRIEND_CARD_GAMEID = "friendcard_militaryGameId";
	public static final String FRIEND_CARD_USERID = "friendcard_militaryUserId";
}
