// Stand-in for the app server (YY: api.<d>/YYMEAppSrv/...): account, billing, comment and task queries answered from the Store.
package standin.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Answers the app-server account, billing, comment and task queries from the shared Store's
 * accounts, tokens and comments, keeping no state of its own. Each method reads its arguments from
 * the Req, looks up the account and replies Reply.err(1) when there is none, or builds a JSON
 * object with Reply.obj and wraps it in Reply.ok.
 */
class AppSrv {
	/** The fields of the app's model.UserInfo. */
	private static final String[] USER_FIELDS = {"userId", "userName", "headicon", "level", "sex", "area", "idiograph",
			"tongbao", "yaodou", "mobile", "email", "ccname", "isvip", "igames"};
	private final Store store;

	AppSrv(Store store) {
		this.store = store;
	}

	/** Account/QueryAccountInfoById?accountId= */
	Reply accountInfo(Req r) {
		JSONObject a = store.account(r.l("accountId", 0));
		if (a == null) return Reply.err(1, "no such account");
		JSONObject d = Reply.obj();
		// Only fields the account actually has are copied, so a missing field is left out of the
		// reply instead of sent as null.
		for (String k : USER_FIELDS) if (a.containsKey(k)) d.put(k, a.get(k));
		// A copy, so adding userid to the reply does not add it to the stored account's ulevel.
		JSONObject level = (JSONObject) a.getJSONObject("ulevel").clone();
		level.put("userid", a.getLongValue("userId"));
		d.put("ulevel", level);
		return Reply.ok(d);
	}

	/** Account/QueryAccountExInfoById/<id>: guild and PT level. */
	Reply accountExInfo(Req r) {
		JSONObject a = store.account(Long.parseLong(r.g(1)));
		if (a == null) return Reply.err(1, "no such account");
		return Reply.ok(Reply.obj("userId", a.getLongValue("userId"), "guildName", a.getString("guildName"),
				"ptLevel", a.getJSONObject("ulevel").getJSONObject("pt").getIntValue("level")));
	}

	/** Billing/QueryUserBilling/<id>/<token>: tongbao as billCount, yaodou as creditCount, both strings; the token must be the user's. */
	Reply billing(Req r) {
		long uid = Long.parseLong(r.g(1));
		JSONObject a = store.account(uid);
		// store.tokens maps a token to its user id; an unknown token or one from another user
		// fails, e.g. user 7's token with id 8 gives error 2.
		if (a == null || !Long.valueOf(uid).equals(store.tokens.get(r.g(2)))) return Reply.err(2, "token invalid");
		// getString turns the stored counts into strings even when they are kept as numbers.
		return Reply.ok(Reply.obj("userId", uid, "billCount", a.getString("tongbao"), "creditCount", a.getString("yaodou")));
	}

	/** Comment/QueryCommentListByUserId?userId=&pageIndex=&pageSize=: the user's comments, newest first. */
	Reply commentsByUser(Req r) {
		long uid = r.l("userId", 0);
		JSONObject a = store.account(uid);
		if (a == null) return Reply.err(1, "no such account");
		List<JSONObject> mine = new ArrayList<>();
		for (JSONObject c : store.comments) if (c.getLongValue("cmtUserId") == uid) mine.add(c);
		// Newest first by cmtTime, e.g. times 100, 300, 200 come out as 300, 200, 100.
		mine.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("cmtTime")).reversed());
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject c : Store.page(mine, r.l("pageIndex", 1), r.l("pageSize", 20))) {
			Object data = c.get("cmtJsonData");
			// Stored comments may hold cmtJsonData as a string or as an object; either way the
			// reply sends a string.
			list.add(Reply.obj("cmtType", c.getString("cmtType"), "cmtJsonData", data instanceof String ? data : JSON.toJSONString(data),
					"cmtTime", c.getString("cmtTime"),
					"cmtTimeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(c.getLongValue("cmtTime"))),
					"cmtUserId", uid, "cmtUserName", a.getString("userName"),
					"cmtUserImg", "http://static.gamecdn.example/11general/usericon/" + a.getString("headicon") + ".jpg",
					"cmtContent", c.getString("cmtContent")));
		}
		// total_count counts all of the user's comments, not just this page.
		return Reply.ok(Reply.obj("total_count", mine.size(), "cmt_list", list));
	}

	/** query/taskcount/<id>: "data" is the number of done tasks whose award is not taken. */
	Reply taskCount(Req r) {
		JSONObject a = store.account(Long.parseLong(r.g(1)));
		if (a == null) return Reply.err(1, "no such account");
		int n = 0;
		for (JSONObject t : a.getJSONArray("tasks").toJavaList(JSONObject.class)) {
			// Counts done tasks not yet awarded, e.g. done and awarded, done and not awarded, and
			// not done give 1.
			if (t.getBooleanValue("done") && !t.getBooleanValue("awarded")) n++;
		}
		return Reply.ok(n);
	}
}
