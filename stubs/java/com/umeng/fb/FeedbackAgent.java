// Stand-in for Umeng feedback (com.umeng.fb): a discontinued vendor SDK served by no registry that
// talked to Umeng's servers. Keeps what it would send in memory (getRecorded()), no network.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedbackAgent {
	private static final List<String> sRecorded = Collections.synchronizedList(new ArrayList<String>());
	private static UserInfo sUserInfo;

	/** What was sent so far: "sync", "userInfo{contact}", "reply:text". */
	public static List<String> getRecorded() {
		return sRecorded;
	}

	public FeedbackAgent(Context context) {
	}

	public void sync() {
		sRecorded.add("sync");
	}

	public UserInfo getUserInfo() {
		return sUserInfo;
	}

	public void setUserInfo(UserInfo info) {
		sUserInfo = info;
	}

	public void updateUserInfo() {
		sRecorded.add("userInfo" + (sUserInfo == null ? null : sUserInfo.getContact()));
	}

	void sendReply(String text) {
		sRecorded.add("reply:" + text);
	}
}
