// Stand-in for the game and gift services (opennew.<d> war3/App lists and game info, openapi.shouyou.<d> new/booking lists and stars, opengift.<d> gift/all|inapp|receive, task lists), seeded from standin/games.json.
package standin.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Games {
	private final Store store;
	private final JSONObject seed = Store.seed("games.json");

	Games(Store store) {
		this.store = store;
	}

	private List<JSONObject> list(String key) {
		return seed.getJSONArray(key).toJavaList(JSONObject.class);
	}

	private JSONObject game(long id) {
		for (JSONObject g : list("games")) if (g.getLongValue("gameid") == id) return g;
		return null;
	}

	/** Ids of the games in the account's igames (the games it has played). */
	private List<Long> played(long userId) {
		List<Long> ids = new ArrayList<>();
		JSONObject a = store.account(userId);
		if (a != null) for (JSONObject g : a.getJSONArray("igames").toJavaList(JSONObject.class)) ids.add(g.getLong("id"));
		return ids;
	}

	/** war3/gamelist?userId= (or userid=): the war3 games, ismyflag 1 for those the account played. */
	Reply war3(Req r) {
		List<Long> mine = played(r.l("userId", r.l("userid", 0)));
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject g : list("war3")) {
			g = (JSONObject) g.clone();
			g.put("ismyflag", mine.contains(g.getLong("gameid")) ? 1 : 0);
			out.add(g);
		}
		return Reply.ok(Reply.obj("games", out));
	}

	/** App/GameList: every mobile game that can be downloaded. */
	Reply all(Req r) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject g : list("games")) if (!g.getBooleanValue("bookable")) out.add(g);
		return Reply.ok(Reply.obj("games", out));
	}

	/** app/GetNewApps: the new games, in the Code/Message/Value envelope. */
	Reply newApps(Req r) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject g : list("games")) if (g.getBooleanValue("new")) out.add(g);
		return value(out);
	}

	/** app/GetAllowBookingAppList?userid=: the games open for booking, booking true for those this account booked. */
	Reply bookable(Req r) {
		JSONArray mine = booked(r.l("userid", 0));
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject g : list("games")) {
			if (!g.getBooleanValue("bookable")) continue;
			g = (JSONObject) g.clone();
			g.put("booking", mine.contains(g.getIntValue("gameid")));
			out.add(g);
		}
		return value(out);
	}

	/** app/AppBookingDownload?appid=&userId=&isCancel=: books the game (or cancels the booking). */
	Reply book(Req r) {
		JSONObject g = game(r.l("appid", 0));
		if (g == null || !g.getBooleanValue("bookable")) return Reply.json(Reply.obj("Code", 1, "Message", "not open for booking", "Value", false));
		JSONArray mine = booked(r.l("userId", 0));
		mine.remove(g.getInteger("gameid"));
		if (!"true".equals(r.p("isCancel"))) mine.add(g.getInteger("gameid"));
		return value(true);
	}

	/** The ids of the games the account booked (its "booked" list); an empty list for no account. */
	private synchronized JSONArray booked(long userId) {
		JSONObject a = store.account(userId);
		if (a == null) return new JSONArray();
		if (!a.containsKey("booked")) a.put("booked", new JSONArray());
		return a.getJSONArray("booked");
	}

	private static Reply value(Object v) {
		return Reply.json(Reply.obj("Code", 0, "Message", "", "Value", v));
	}

	/** SimulatorAssistant/GetMarketAppsInfos: the star and player count of each game. */
	Reply marks(Req r) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject g : list("games")) {
			out.add(Reply.obj("appid", g.get("gameid"), "star", g.get("stars"), "player_number", g.get("players"), "category", 1));
		}
		return Reply.ok(out);
	}

	/** app/GetGameInfo?gameId=: the game's details in data.info. */
	Reply info(Req r) {
		JSONObject g = game(r.l("gameId", 0));
		return g == null ? Reply.notFound("no game " + r.p("gameId")) : Reply.ok(Reply.obj("info", g));
	}

	/** app/GameImages?gameId=: the game's screenshots. */
	Reply images(Req r) {
		JSONObject g = game(r.l("gameId", 0));
		return g == null ? Reply.err(1, "no such game") : Reply.ok(Reply.obj("imgs", g.getJSONArray("imgs")));
	}

	/** index.php 1006 get_user_player_apps?account_id=: the ids of the mobile games the account played, comma separated. */
	Reply playerApps(Req r) {
		StringBuilder ids = new StringBuilder();
		for (long id : played(r.l("account_id", 0))) if (game(id) != null) ids.append(ids.length() == 0 ? "" : ",").append(id);
		return Reply.ok(Reply.obj("apps", ids.toString()));
	}

	/** The account's claimed gift entry for that gift, or null. */
	private JSONObject claimed(JSONObject account, long giftId) {
		if (account == null) return null;
		for (JSONObject c : account.getJSONArray("gifts").toJavaList(JSONObject.class)) if (c.getLongValue("giftid") == giftId) return c;
		return null;
	}

	private int given(long giftId) {
		int n = 0;
		for (JSONObject a : store.accounts.values()) if (claimed(a, giftId) != null) n++;
		return n;
	}

	/** The gift as the account sees it: giftstate "given/total", ismyflag, canreceive (codes left, and the account's level at least the gift's minLevel). */
	private JSONObject view(JSONObject gift, JSONObject account) {
		JSONObject v = (JSONObject) gift.clone();
		int total = gift.getJSONArray("codes").size(), given = given(gift.getLongValue("giftid"));
		v.remove("codes");
		v.put("giftstate", given + "/" + total);
		v.put("ismyflag", claimed(account, gift.getLongValue("giftid")) != null);
		v.put("canreceive", given < total && account != null && account.getIntValue("level") >= gift.getIntValue("minLevel"));
		return v;
	}

	/** gift/all?userid=&platform= and gift/inapp?appid=&userId=: the gifts (of one game), as the account sees them. */
	Reply gifts(Req r) {
		JSONObject a = store.account(r.l("userid", r.l("userId", 0)));
		long app = r.l("appid", 0);
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject g : list("gifts")) if (app == 0 || g.getLongValue("gameid") == app) out.add(view(g, a));
		return Reply.ok(Reply.obj("total", out.size(), "gifts", out));
	}

	/** gift/receive?userid=&giftid=: gives the account the next free code (status 0), or refuses with status 1 and why. */
	synchronized Reply receive(Req r) {
		JSONObject a = store.account(r.l("userid", 0));
		JSONObject gift = null;
		for (JSONObject g : list("gifts")) if (g.getLongValue("giftid") == r.l("giftid", 0)) gift = g;
		if (a == null || gift == null) return Reply.err(1, "no such gift");
		String why = claimed(a, gift.getLongValue("giftid")) != null ? "You have already claimed this gift"
				: !view(gift, a).getBooleanValue("canreceive") ? "This gift cannot be claimed" : null;
		if (why != null) return Reply.json(Reply.obj("code", 0, "msg", why, "data", Reply.obj("status", 1)));
		String code = gift.getJSONArray("codes").getString(given(gift.getLongValue("giftid")));
		JSONArray mine = a.getJSONArray("gifts");
		mine.add(Reply.obj("app_id", gift.get("gameid"), "platform", 1, "giftid", gift.get("giftid"), "gift_code", code,
				"gift_text", Reply.obj("appid", gift.get("gameid"), "giftname", gift.get("giftname"), "gifticon", gift.get("gifticon"))));
		return Reply.ok(Reply.obj("status", 0, "gift_code", code));
	}

	/** task/QueryTaskByGameId/{userId}/{type}/{gameId}: the account's tasks; status 1 open, 2 done and not yet awarded, 3 awarded. */
	Reply tasks(Req r) {
		JSONObject a = store.account(Long.parseLong(r.g(1)));
		if (a == null) return Reply.err(1, "no such account");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject t : a.getJSONArray("tasks").toJavaList(JSONObject.class)) {
			boolean done = t.getBooleanValue("done");
			out.add(Reply.obj("taskId", t.get("id"), "taskName", t.get("name"), "taskType", 3, "taskIsLink", 0, "taskAwardEndTips", "+10 beans",
					"taskStatus", t.getBooleanValue("awarded") ? 3 : done ? 2 : 1, "rateObj", List.of(Reply.obj("curRate", done ? 1 : 0, "threshold", 1))));
		}
		return Reply.ok(out);
	}

	/** task/TaskAward/<json {UserId, Token, TaskId}>: awards a done task once (code 0); else code 1 and why. */
	synchronized Reply award(Req r) {
		JSONObject p = JSON.parseObject(r.g(1)), a = store.account(p.getLongValue("UserId"));
		if (a == null || !Long.valueOf(p.getLongValue("UserId")).equals(store.tokens.get(p.getString("Token")))) return Reply.err(2, "token invalid");
		JSONArray tasks = a.getJSONArray("tasks");
		for (int i = 0; i < tasks.size(); i++) {
			JSONObject t = tasks.getJSONObject(i);
			if (t.getLongValue("id") != p.getLongValue("TaskId")) continue;
			if (!t.getBooleanValue("done") || t.getBooleanValue("awarded")) return Reply.err(1, "task not done or already awarded");
			t.put("awarded", true);
			return Reply.ok(null);
		}
		return Reply.err(1, "no such task");
	}

	/** apk/<name>: a game's package (standin/files/), sent slowly; a "Range: bytes=N-" request gets the rest from N (206). */
	Reply apk(Req r) throws IOException {
		byte[] all;
		try (InputStream in = Store.resource("files/" + r.g(1))) {
			if (in == null) return Reply.notFound("no file " + r.g(1));
			all = in.readAllBytes();
		}
		Matcher m = Pattern.compile("bytes=(\\d+)-").matcher(r.range);
		int from = m.matches() ? (int) Math.min(Long.parseLong(m.group(1)), all.length) : 0;
		Reply reply = new Reply(from > 0 ? 206 : 200, "application/vnd.android.package-archive", Arrays.copyOfRange(all, from, all.length));
		if (from > 0) reply.headers.put("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
		reply.pace = 256;
		return reply;
	}
}
