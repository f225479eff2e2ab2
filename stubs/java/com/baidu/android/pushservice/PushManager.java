// Stand-in for Baidu Push (com.baidu.android.pushservice): a vendor jar with native code, served by
// no registry, that needs Baidu's push servers. Keeps the calls it gets in memory (getRecorded()).
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushManager {
	private static final List<String> sRecorded = Collections.synchronizedList(new ArrayList<String>());

	/** The calls received so far: "startWork[loginType, apiKey]", "setTags[tags]". */
	public static List<String> getRecorded() {
		return sRecorded;
	}

	public static void startWork(Context context, int loginType, String apiKey) {
		sRecorded.add("startWork[" + loginType + ", " + apiKey + "]");
	}

	public static void setTags(Context context, List<String> tags) {
		sRecorded.add("setTags" + tags);
	}
}
