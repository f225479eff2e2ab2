// Stand-in for ShareSDK (cn.sharesdk, Mob): served only from the vendor's own repository, and sharing
// needs the vendor's servers and the platforms' apps. Platforms exist once initSDK ran; what they are asked to share
// is kept in memory (getRecorded()), no network.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareSDK {
	private static final List<String> sRecorded = Collections.synchronizedList(new ArrayList<String>());
	private static final Map<String, Platform> sPlatforms = new HashMap<String, Platform>();
	private static boolean sInited;

	/** The shares asked for so far: "platform {param=value, ...}". */
	public static List<String> getRecorded() {
		return sRecorded;
	}

	static void record(String share) {
		sRecorded.add(share);
	}

	public static void initSDK(Context context) {
		sInited = true;
	}

	/** The platform of that name, or null before initSDK or for an empty name. */
	public static synchronized Platform getPlatform(String name) {
		if (!sInited || name == null || name.length() == 0) {
			return null;
		}
		Platform platform = sPlatforms.get(name);
		if (platform == null) {
			platform = new Platform(name);
			sPlatforms.put(name, platform);
		}
		return platform;
	}
}
