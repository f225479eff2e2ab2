package com.mivetia.gpclient.friend.circle.util;

import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mivetia.gpclient.friend.circle.model.FriendCircleMsg;
import com.mivetia.gpclient.friend.circle.model.FriendCircleUpEvent;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.SPUtils;
import com.mivetia.gpclient.utils.UrlUitls;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Friend circle helpers: the id of the newest message seen (kept in the preferences), and like, unlike
 * and comment requests, whose answers are posted as FriendCircleUpEvent (type 0, 1, 2).
 */
public class FriendCircleMsgUtils {

	/** Id of the newest friend circle message seen, sent to ask for new ones. */
	public static int new_msg_id = 0;

	public static void getNewMsgId(Context context) {
		new_msg_id = (int) SPUtils.get(context, "new_msg_id", 0);
	}

	public static void saveNewMsgId(Context context, int msgId) {
		new_msg_id = msgId;
		SPUtils.put(context, "new_msg_id", msgId);
	}

	/** Keeps the messages the lists can show: plain (type 0) and shared link (type 1). */
	public static List<FriendCircleMsg> checkMsg(List<FriendCircleMsg> msgs) {
		List<FriendCircleMsg> list = new ArrayList<FriendCircleMsg>();
		for (FriendCircleMsg msg : msgs) {
			if (msg != null && (msg.getType() == 0 || msg.getType() == 1)) {
				list.add(msg);
			}
		}
		return list;
	}

	public static void upMsg(int msgId) {
		send(UrlUitls.UP_FRIEND_CIRCLE_MSG, 0, msgId, null);
	}

	public static void cancelUpMsg(int msgId) {
		send(UrlUitls.CANCEL_UP_FRIEND_CIRCLE_MSG, 1, msgId, null);
	}

	public static void commentMsg(int msgId, String content) {
		send(UrlUitls.COMMENT_FRIEND_CIRCLE_MSG, 2, msgId, content);
	}

	private static void send(String url, final int type, final int msgId, String content) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("account_id", LocalAccountInfo.accountID + "");
		map.put("message_id", msgId + "");
		if (content != null) {
			map.put("content", content);
		}
		RestClient.getInstance().post(url, map, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				EventBus.getDefault().post(new FriendCircleUpEvent(type, msgId, responseString));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				EventBus.getDefault().post(new FriendCircleUpEvent(type, msgId, null));
			}
		});
	}
}
