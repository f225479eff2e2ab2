// Stand-in for the community services: MC source feeds (1000), favorites (1005), share log (1008), friend circle (3000-3002) and YY comments on a thing.
package standin.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Circle messages (seed standin/circle.json) keep the author, who may see them (auth 0: the author's friends, else the
 * author only), the ids that like them and their comments. Friends are the IM seed's friend lists, both ways.
 * Everything the app posts is kept here and every answer is computed from it.
 */
public class Community {
	private static final int CIRCLE_PAGE = 10;
	private final Store store;
	public final List<JSONObject> messages, sourceFeeds;
	/** The share log (1008): the parameters of each call. */
	public final List<JSONObject> shares = new CopyOnWriteArrayList<>();
	private final Set<String> friends = new HashSet<>();

	Community(Store store) {
		this.store = store;
		JSONObject seed = Store.seed("circle.json");
		messages = new CopyOnWriteArrayList<>(seed.getJSONArray("messages").toJavaList(JSONObject.class));
		sourceFeeds = seed.getJSONArray("source_feeds").toJavaList(JSONObject.class);
		for (JSONObject u : Store.seed("im-users.json").getJSONArray("users").toJavaList(JSONObject.class)) {
			JSONArray fs = u.getJSONArray("friends");
			for (int i = 0; fs != null && i < fs.size(); i++) {
				friends.add(u.getLongValue("id") + "-" + fs.getJSONObject(i).getLongValue("id"));
				friends.add(fs.getJSONObject(i).getLongValue("id") + "-" + u.getLongValue("id"));
			}
		}
	}

	/** index.php Actions of this area; null for any other. */
	Reply index(Req r) {
		switch (r.p("Action")) {
		case "get_account_home_source_feeds_v10": return sourceFeeds(r);
		case "add_account_favorite": return addFavorite(r);
		case "cancel_account_favorite": return cancelFavorite(r);
		case "get_account_favorite_status": return Reply.ok(Reply.obj("status", favorite(r) == null ? 0 : 1));
		case "get_account_favorite_infos": return favorites(r);
		case "add_log_user_share_info": return logShare(r);
		case "get_message_infos": return circle(r);
		case "get_user_message_infos": return userCircle(r);
		case "add_message_info": return post(r);
		case "del_message_info": return delete(r);
		case "get_isnew_message_info": return isNew(r);
		case "add_message_comment_info": return comment(r);
		case "get_message_comment_infos": return comments(r);
		case "add_message_like_info": return like(r, true);
		case "del_message_like_info": return like(r, false);
		default: return null;
		}
	}

	/**
	 * 1000 get_account_home_source_feeds_v10?source_id=&account_id=&pindex=&psize=: the feeds of one source, newest first,
	 * without their source fields (as the mailbox's items come): each shows its own title and opens its own page, not the source again.
	 */
	private Reply sourceFeeds(Req r) {
		long uid = r.l("account_id", 0), pindex = r.l("pindex", 1), src = r.l("source_id", 0);
		List<JSONObject> all = new ArrayList<>();
		for (List<JSONObject> l : List.of(store.feeds, sourceFeeds)) {
			for (JSONObject f : l) {
				if (f.getLongValue("source_id") == src && (!f.containsKey("account_id") || f.getLongValue("account_id") == uid)) {
					JSONObject item = (JSONObject) f.clone();
					item.keySet().removeIf(k -> k.startsWith("source_"));
					all.add(item);
				}
			}
		}
		return feedPage(all, pindex, r.l("psize", 15));
	}

	/** A page of feeds, newest first, as the feed lists read them: no account_id, feed_text as a JSON string. */
	static Reply feedPage(List<JSONObject> feeds, long pindex, long psize) {
		List<JSONObject> all = new ArrayList<>(feeds);
		all.sort(Comparator.comparingLong((JSONObject f) -> f.getLongValue("id")).reversed());
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject f : Store.page(all, pindex, psize)) {
			JSONObject item = (JSONObject) f.clone();
			item.remove("account_id");
			item.put("feed_text", JSON.toJSONString(f.get("feed_text")));
			out.add(item);
		}
		return Reply.ok(Reply.obj("pageindex", pindex, "feeds", out));
	}

	private JSONArray favs(Req r) {
		JSONObject a = store.account(r.l("account_id", 0));
		return a == null ? null : a.getJSONArray("favorites");
	}

	private JSONObject favorite(Req r) {
		JSONArray fs = favs(r);
		for (int i = 0; fs != null && i < fs.size(); i++) {
			JSONObject f = fs.getJSONObject(i);
			if (f.getLongValue("favid") == r.l("source_id", -1) && f.getIntValue("favtype") == r.l("source_type", -1)) return f;
		}
		return null;
	}

	/** 1005 add_account_favorite (account_id, source_id, source_type, source_text). */
	private Reply addFavorite(Req r) {
		JSONArray fs = favs(r);
		if (fs == null) return Reply.err(1, "no such account");
		if (favorite(r) != null) return Reply.err(2, "already collected");
		fs.add(Reply.obj("favid", r.l("source_id", 0), "favtype", r.l("source_type", 0), "favtext", r.p("source_text"), "time", System.currentTimeMillis() / 1000));
		return Reply.ok("");
	}

	/** 1005 cancel_account_favorite (account_id, source_id, source_type). */
	private Reply cancelFavorite(Req r) {
		JSONObject f = favorite(r);
		if (f == null) return Reply.err(2, "not collected");
		favs(r).remove(f);
		return Reply.ok("");
	}

	/** 1005 get_account_favorite_infos?account_id=&page_index=&page_size=: newest first, source_text as an object. */
	private Reply favorites(Req r) {
		JSONArray fs = favs(r);
		if (fs == null) return Reply.err(1, "no such account");
		List<JSONObject> all = new ArrayList<>(fs.toJavaList(JSONObject.class));
		all.sort(Comparator.comparingLong((JSONObject f) -> f.getLongValue("time")).reversed());
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject f : Store.page(all, r.l("page_index", 1), r.l("page_size", 20))) {
			out.add(Reply.obj("account_id", r.l("account_id", 0), "source_id", f.getLongValue("favid"), "source_type", f.getIntValue("favtype"),
					"source_text", JSON.parseObject(f.getString("favtext")), "create_datetime", time(f.getLongValue("time") * 1000)));
		}
		return Reply.ok(Reply.obj("favorites", out));
	}

	/** 1008 add_log_user_share_info: kept as sent. */
	private Reply logShare(Req r) {
		if (store.account(r.l("account_id", 0)) == null) return Reply.err(1, "no such account");
		shares.add(new JSONObject(new java.util.HashMap<>(r.params)));
		return Reply.ok("");
	}

	private boolean sees(long viewer, JSONObject m) {
		long author = m.getLongValue("account_id");
		return author == viewer || m.getIntValue("auth") == 0 && friends.contains(viewer + "-" + author);
	}

	/** A message as the app's FriendCircleMsg, for that viewer. */
	private JSONObject view(JSONObject m, long viewer) {
		Object c = m.get("content");
		return Reply.obj("id", m.getIntValue("id"), "type", m.getIntValue("type"), "account_id", m.getLongValue("account_id"),
				"likes", m.getJSONArray("likes").size(), "comments", m.getJSONArray("comments").size(),
				"like_state", likes(m, viewer) ? 1 : 0, "content", c instanceof String ? c : JSON.toJSONString(c),
				"location", m.getString("location"), "createtime", m.getString("createtime"));
	}

	private List<JSONObject> page(long viewer, long author, long index) {
		List<JSONObject> all = new ArrayList<>();
		for (JSONObject m : messages) if (sees(viewer, m) && (author == 0 || m.getLongValue("account_id") == author)) all.add(m);
		all.sort(Comparator.comparingInt((JSONObject m) -> m.getIntValue("id")).reversed());
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject m : Store.page(all, index, CIRCLE_PAGE)) out.add(view(m, viewer));
		return out;
	}

	/** 3000 get_message_infos?account_id=&page_index=: the circle of the user and friends, newest first. */
	private Reply circle(Req r) {
		return Reply.ok(Reply.obj("messages", page(r.l("account_id", 0), 0, r.l("page_index", 1))));
	}

	/** 3000 get_user_message_infos?account_id=&follow_account_id=&page_index=: one user's messages the viewer may see. */
	private Reply userCircle(Req r) {
		long index = r.l("page_index", 1);
		return Reply.ok(Reply.obj("pageindex", index, "messages", page(r.l("account_id", 0), r.l("follow_account_id", 0), index)));
	}

	/** 3000 add_message_info (account_id, type, auth, content, location, mapx, mapy). */
	private synchronized Reply post(Req r) {
		if (store.account(r.l("account_id", 0)) == null) return Reply.err(1, "no such account");
		if (r.p("content").trim().isEmpty()) return Reply.err(2, "empty content");
		int id = 0;
		for (JSONObject m : messages) id = Math.max(id, m.getIntValue("id"));
		messages.add(Reply.obj("id", id + 1, "type", (int) r.l("type", 0), "account_id", r.l("account_id", 0), "auth", (int) r.l("auth", 0),
				"location", r.p("location"), "createtime", time(System.currentTimeMillis()), "content", r.p("content"),
				"likes", new JSONArray(), "comments", new JSONArray()));
		return Reply.ok(Reply.obj("id", id + 1));
	}

	private JSONObject message(Req r) {
		for (JSONObject m : messages) if (m.getLongValue("id") == r.l("message_id", -1) && sees(r.l("account_id", 0), m)) return m;
		return null;
	}

	/** 3000 del_message_info (account_id, message_id): only the author's own. */
	private Reply delete(Req r) {
		JSONObject m = message(r);
		if (m == null || m.getLongValue("account_id") != r.l("account_id", 0)) return Reply.err(2, "not your message");
		messages.remove(m);
		return Reply.ok("");
	}

	/** 3000 get_isnew_message_info?message_id=: code 0 when a message everyone's friends may see is newer than that id. */
	private Reply isNew(Req r) {
		for (JSONObject m : messages) if (m.getIntValue("auth") == 0 && m.getLongValue("id") > r.l("message_id", 0)) return Reply.ok("");
		return Reply.err(1, "nothing new");
	}

	/** 3001 add_message_comment_info (account_id, message_id, content: the app's CommentParam JSON). */
	private Reply comment(Req r) {
		JSONObject m = message(r);
		if (m == null) return Reply.err(2, "no such message");
		m.getJSONArray("comments").add(r.p("content"));
		return Reply.ok("");
	}

	/** 3001 get_message_comment_infos?message_id=: the comments, oldest first, each content a JSON string. */
	private Reply comments(Req r) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject m : messages) {
			if (m.getLongValue("id") != r.l("message_id", -1)) continue;
			for (Object c : m.getJSONArray("comments")) out.add(Reply.obj("content", c instanceof String ? c : JSON.toJSONString(c)));
		}
		return Reply.ok(out);
	}

	/** 3002 add_message_like_info / del_message_like_info (account_id, message_id). */
	private Reply like(Req r, boolean add) {
		JSONObject m = message(r);
		if (m == null) return Reply.err(2, "no such message");
		JSONArray likes = m.getJSONArray("likes");
		long uid = r.l("account_id", 0);
		if (likes(m, uid) == add) return Reply.err(3, add ? "already liked" : "not liked");
		if (add) likes.add(uid);
		else likes.removeIf(x -> ((Number) x).longValue() == uid);
		return Reply.ok("");
	}

	private static boolean likes(JSONObject m, long uid) {
		return m.getJSONArray("likes").stream().anyMatch(x -> ((Number) x).longValue() == uid);
	}

	/** YY Comment/QueryCommentListPagerById/<page>/<size>/<type>/<id>: comments on one thing, newest first. */
	Reply thingComments(Req r) {
		long page = Long.parseLong(r.g(1)), size = Long.parseLong(r.g(2));
		List<JSONObject> all = new ArrayList<>();
		for (JSONObject c : store.comments) {
			Object d = c.get("cmtJsonData");
			JSONObject data = d instanceof String ? JSON.parseObject((String) d) : (JSONObject) d;
			if (c.getString("cmtType").equals(r.g(3)) && data != null && data.getString("id").equals(r.g(4))) all.add(c);
		}
		all.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("cmtTime")).reversed());
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject c : Store.page(all, page, size)) {
			JSONObject a = store.account(c.getLongValue("cmtUserId"));
			list.add(Reply.obj("cmtUserId", c.getLongValue("cmtUserId"), "cmtUserName", a == null ? c.getString("cmtUserName") : a.getString("userName"),
					"cmtUserImg", "http://static.gamecdn.example/11general/usericon/" + (a == null ? "0" : a.getString("headicon")) + ".jpg",
					"cmtContent", c.getString("cmtContent"), "cmtTimeStr", time(c.getLongValue("cmtTime"))));
		}
		return Reply.ok(Reply.obj("cmt_list", list, "total_page", size <= 0 ? 0 : (all.size() + size - 1) / size));
	}

	/** YY Comment/SendComment?data=<the app's SendCommentJson, capitalised names>: the token must be the user's. */
	Reply sendComment(Req r) {
		JSONObject d = r.json("data");
		long uid = d.getLongValue("UserId");
		if (!Long.valueOf(uid).equals(store.tokens.get(d.getString("Token")))) return Reply.err(2, "token invalid");
		if (d.getString("Content") == null || d.getString("Content").trim().isEmpty()) return Reply.err(3, "empty comment");
		store.comments.add(Reply.obj("cmtUserId", uid, "cmtType", d.getString("Type"), "cmtTime", System.currentTimeMillis(),
				"cmtContent", d.getString("Content"), "cmtJsonData", d.getString("JsonData")));
		return Reply.ok("");
	}

	private static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}
}
