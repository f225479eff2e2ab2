package com.mivetia.gpclient.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UrlParseUtils {

	/**
	 * The query parameters of url, keys as written and values URL-decoded. Empty for null or
	 * for a URL without "?".
	 */
	public static Map<String, String> URLRequest(String url) {
		Map<String, String> map = new HashMap<String, String>();
		if (url == null || url.indexOf('?') < 0) {
			return map;
		}
		String query = url.substring(url.indexOf('?') + 1);
		int hash = query.indexOf('#');
		if (hash >= 0) {
			query = query.substring(0, hash);
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
			}
		}
		return map;
	}
}
