package com.mivetia.gpclient.update;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownLoad {
	private static final String TAG = "HttpDownLoad";

	/**
	 * Downloads a text file (version XML, m3u8 playlist) line by line. With keepLineBreak each
	 * line is followed by "\r\n", which the playlist parser splits on; without it the lines are
	 * joined directly. Returns "" when the download fails.
	 */
	public static String download(String urlStr, boolean keepLineBreak) {
		StringBuilder sb = new StringBuilder();
		HttpURLConnection conn = null;
		BufferedReader reader = null;
		try {
			conn = (HttpURLConnection) new URL(urlStr).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				if (keepLineBreak) {
					sb.append("\r\n");
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "download " + urlStr + " failed: " + e.toString());
			return "";
		} finally {
			try {
				if (reader != null) reader.close();
			} catch (Exception e) {
			}
			if (conn != null) conn.disconnect();
		}
		return sb.toString();
	}
}
