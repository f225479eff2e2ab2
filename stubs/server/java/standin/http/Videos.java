// Stand-in for the video services (YY Video/..., the real-address services, MC 1007 stars, ON HasGift, the play statistics on :6080), answered from Store.videos and standin/games.json.
package standin.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Videos {
	/** Where the real addresses point: this stand-in's files/video/<code>.mp4. */
	static final String MEDIA = "http://static.gamecdn.example/files/video/";
	/** The page of an external (videoType 1) video, embedded in its detail's videoUrl. */
	static final String YOUKU = "http://v.youku.com/v_show/id_";
	private final Store store;
	private final JSONObject games = Store.seed("games.json");

	Videos(Store store) {
		this.store = store;
	}

	private List<JSONObject> all(String key) {
		return store.videos.getJSONArray(key).toJavaList(JSONObject.class);
	}

	private JSONObject find(String key, String field, Object value) {
		for (Object o : (store.videos.containsKey(key) ? store.videos : games).getJSONArray(key)) {
			JSONObject x = (JSONObject) o;
			if (String.valueOf(value).equals(x.getString(field))) return x;
		}
		return null;
	}

	private static boolean has(JSONArray ids, long id) {
		for (Object o : ids) if (((Number) o).longValue() == id) return true;
		return false;
	}

	/** The address of the video's thumbnail. */
	static String image(long videoId) {
		return "http://static.gamecdn.example/files/v" + videoId + ".png";
	}

	/** A list item or detail of the video as the app's model.Video reads it; the user's like and follow flags for uid; an external one's page. */
	private JSONObject view(JSONObject v, long uid) {
		JSONObject up = find("uploaders", "uploaderId", v.getLongValue("uploaderId"));
		JSONObject d = Reply.obj("videoId", v.getLongValue("videoId"), "videoCode", v.getString("videoCode"), "videoName", v.getString("videoName"),
				"videoType", v.getIntValue("videoType"), "videoTime", v.getString("videoTime"), "videoWatchedNum", v.getIntValue("videoWatchedNum"),
				"videoDes", v.getString("videoDes"), "videoImg", image(v.getLongValue("videoId")),
				"hasLikedVideo", has(v.getJSONArray("likers"), uid), "hasLikedVideoNum", v.getLongValue("hasLikedVideoNum"),
				"cdnChannelType", 1, "gameId", v.getLongValue("gameId"), "uploaderId", up.getLongValue("uploaderId"));
		for (String k : new String[] {"uploaderName", "uploaderImg", "uploaderDes"}) d.put(k, up.getString(k));
		int n = 0;
		for (JSONObject x : all("videos")) if (x.getLongValue("uploaderId") == up.getLongValue("uploaderId")) n++;
		d.put("uploaderVideoNum", n);
		d.put("hasAttentionUploader", has(up.getJSONArray("fans"), uid));
		if (v.getIntValue("videoType") != 0) d.put("videoUrl", "<iframe src=\"" + YOUKU + v.getString("videoCode") + ".html\" allowfullscreen></iframe>");
		return d;
	}

	/** Video/QueryVideoListPager/<page>/<size>/<type>/<game>/<uploader>/<order>: 0 matches any type, game or uploader; order 1 newest, 2 most watched. */
	Reply list(Req r) {
		long type = Long.parseLong(r.g(3)), game = Long.parseLong(r.g(4)), up = Long.parseLong(r.g(5)), size = Long.parseLong(r.g(2));
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject v : all("videos")) {
			if ((type == 0 || v.getLongValue("type") == type) && (game == 0 || v.getLongValue("gameId") == game)
					&& (up == 0 || v.getLongValue("uploaderId") == up)) found.add(v);
		}
		found.sort(Comparator.comparingLong((JSONObject v) -> r.g(6).equals("2") ? v.getLongValue("videoWatchedNum") : v.getLongValue("videoId")).reversed());
		List<JSONObject> page = new ArrayList<>();
		for (JSONObject v : Store.page(found, Long.parseLong(r.g(1)), size)) page.add(view(v, 0));
		return Reply.ok(Reply.obj("total_page", size <= 0 ? 0 : (found.size() + size - 1) / size, "video_list", page));
	}

	/** Video/QueryVideoSearchPrerList/<type>: the games and uploaders that have videos of the type. */
	Reply filters(Req r) {
		List<JSONObject> games = new ArrayList<>(), ups = new ArrayList<>();
		List<Long> seenGames = new ArrayList<>(), seenUps = new ArrayList<>();
		for (JSONObject v : all("videos")) {
			if (!r.g(1).equals(v.getString("type"))) continue;
			JSONObject g = find(r.g(1).equals("1") ? "war3" : "games", "gameid", v.getLongValue("gameId")), u = find("uploaders", "uploaderId", v.getLongValue("uploaderId"));
			if (!seenGames.contains(g.getLong("gameid")) && seenGames.add(g.getLong("gameid")))
				games.add(Reply.obj("gameCategoryId", g.getLongValue("gameid"), "gameCategoryName", g.getString("gamename")));
			if (!seenUps.contains(u.getLong("uploaderId")) && seenUps.add(u.getLong("uploaderId")))
				ups.add(Reply.obj("uploaderId", u.getLongValue("uploaderId"), "uploaderName", u.getString("uploaderName"), "uploaderImg", u.getString("uploaderImg")));
		}
		return Reply.ok(Reply.obj("gameCategory", games, "uploaders", ups));
	}

	/** Video/QueryVideoDetailById/<id>/<userId> */
	Reply detail(Req r) {
		JSONObject v = find("videos", "videoId", r.g(1));
		return v == null ? Reply.err(1, "video not found") : Reply.ok(view(v, Long.parseLong(r.g(2))));
	}

	/** The video of a JSON path parameter ({VideoId, UserId, Token, ...}) when the token is the user's; else null. */
	private JSONObject signed(JSONObject p) {
		Long uid = store.tokens.get(p.getString("Token"));
		return uid == null || uid != p.getLongValue("UserId") ? null : find("videos", "videoId", p.getLongValue("VideoId"));
	}

	/** Video/WatchVideo/<json {VideoId, UserId, Token}>: one more view. */
	Reply watch(Req r) {
		JSONObject v = signed(JSON.parseObject(r.g(1)));
		if (v == null) return Reply.err(2, "token invalid");
		v.put("videoWatchedNum", v.getIntValue("videoWatchedNum") + 1);
		return Reply.ok(null);
	}

	/** Video/UpVideo/<json {VideoId, UserId, UserName, Token, Type}>: a user likes a video once. */
	Reply like(Req r) {
		JSONObject p = JSON.parseObject(r.g(1)), v = signed(p);
		if (v == null) return Reply.err(2, "token invalid");
		JSONArray likers = v.getJSONArray("likers");
		if (has(likers, p.getLongValue("UserId"))) return Reply.err(3, "already liked");
		likers.add(p.getLongValue("UserId"));
		v.put("hasLikedVideoNum", v.getLongValue("hasLikedVideoNum") + 1);
		return Reply.ok(Reply.obj("status", 1));
	}

	/** Video/AttentFamou/<json {UploaderId, UserId, UserName, Token, HeadImg}>: follows the uploader, or stops following. */
	Reply follow(Req r) {
		JSONObject p = JSON.parseObject(r.g(1)), up = find("uploaders", "uploaderId", p.getLongValue("UploaderId"));
		if (up == null || !Long.valueOf(p.getLongValue("UserId")).equals(store.tokens.get(p.getString("Token")))) return Reply.err(2, "token invalid");
		JSONArray fans = up.getJSONArray("fans");
		if (!fans.removeIf(o -> ((Number) o).longValue() == p.getLongValue("UserId"))) fans.add(p.getLongValue("UserId"));
		return Reply.ok(null);
	}

	/** POST media (key=<video code>): the gulu answer {url, crossdomain, clarityurl}. */
	Reply media(Req r) {
		if (find("videos", "videoCode", r.p("key")) == null) return Reply.notFound("no media " + r.p("key"));
		String url = MEDIA + r.p("key") + ".mp4";
		return Reply.json(Reply.obj("url", url, "crossdomain", url, "clarityurl", List.of(Reply.obj("clarity", 1, "url", url))));
	}

	/** files/video/<code>.mp4: the seed file of that video. */
	Reply file(Req r) throws IOException {
		JSONObject v = find("videos", "videoCode", r.g(1));
		try (InputStream in = v == null ? null : Store.resource("files/" + v.getString("file"))) {
			if (in == null) return Reply.notFound("no video file " + r.g(1));
			return new Reply(200, "video/mp4", in.readAllBytes());
		}
	}

	/** MC 1007 get_apps_star_info?appid=: the game's star and player count. */
	Reply star(Req r) {
		JSONObject g = find("games", "gameid", r.p("appid"));
		return g == null ? Reply.err(1, "no such app") : Reply.ok(Reply.obj("appid", g.getLongValue("gameid"), "player_number", g.getLongValue("players"), "app_star", g.getIntValue("stars")));
	}

	/** ON app/HasGift?gameId=: whether the game has gift packs. */
	Reply hasGift(Req r) {
		return Reply.ok(Reply.obj("hasgift", find("gifts", "gameid", r.p("gameId")) != null));
	}

	/** :6080 taskapi/yy/video/<json {UserId, VideoId}>: the play is counted for the user's tasks. */
	Reply played(Req r) {
		JSONObject p = JSON.parseObject(r.g(1));
		if (find("videos", "videoId", p.getLongValue("VideoId")) == null) return Reply.err(1, "no such video");
		store.videos.getJSONArray("plays").add(p);
		return Reply.ok(null);
	}
}
