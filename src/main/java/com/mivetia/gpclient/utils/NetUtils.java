/*
 * Reports connectivity, opens the wireless settings screen and looks up a local IPv4 address.
 */
package com.mivetia.gpclient.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetUtils {

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager and no active network both count as disconnected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Opens the system's network settings. */
	public static void openSetting(Context context) {
		// NEW_TASK lets a non-Activity context start the settings screen.
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** The device's first non-loopback IPv4 address, or "" when it has none. */
	public static String getAddressIP(Context context) {
		try {
			// Interfaces and their addresses are scanned in enumeration order, and the first match
			// returns at once.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			// A SocketException while listing falls through to the empty result.
			e.printStackTrace();
		}
		return "";
	}
}
