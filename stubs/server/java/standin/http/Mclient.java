// Stand-in for the mobile client API (MC: mclient.<d>/index.php?appcode=N&Action=X), its update XML and the files it links (the splash image),
// with a plain placeholder (standin/placeholder.png) for each other image that the seed data names.
package standin.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Mclient {
	private final Store store;
	private final Games games;

	Mclient(Store store, Games games) {
		this.store = store;
		this.games = games;
	}

	private final Nearby nearby = new Nearby();
	private final Set<String> images = images();

	/**
	 * The paths of the images that the seed data names: each image address in it (game, gift, uploader and feed icons),
	 * each video's thumbnail (Videos.image) and the head image of each headicon and of each head image to pick from.
	 */
	private static Set<String> images() {
		Set<String> paths = new HashSet<>();
		for (String seed : new String[] {"accounts.json", "circle.json", "games.json", "gulu.json", "mclient.json", "nearby.json", "passport.json", "videos.json"}) {
			named(Store.seed(seed), "", paths);
		}
		return paths;
	}

	private static void named(Object o, String key, Set<String> paths) {
		if (o instanceof JSONObject) {
			for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) named(e.getValue(), e.getKey(), paths);
		} else if (o instanceof JSONArray) {
			for (Object x : (JSONArray) o) named(x, key, paths);
		} else if (key.equals("headicon") || key.equals("headImgs")) {
			paths.add(URI.create(AccountSrv.headImage(String.valueOf(o))).getPath());
		} else if (key.equals("videoId")) {
			paths.add(URI.create(Videos.image(((Number) o).longValue())).getPath());
		} else if (o instanceof String && ((String) o).matches("http://static\\.gamecdn\\.example/\\S+\\.(png|jpg)")) {
			paths.add(URI.create((String) o).getPath());
		}
	}

	/** index.php: the Action names the call; the appcode only groups them. */
	Reply index(Req r) {
		switch (r.p("Action").isEmpty() ? r.p("action") : r.p("Action")) {
		case "get_app_loading_image":
			return loadingImage(r);
		case "get_account_basic_info":
			return basicInfo(r);
		case "get_account_home_feeds_v10":
			return homeFeeds(r);
		case "get_apps_star_info":
			return new Videos(store).star(r);
		case "user_login_scan_code":
			return store.scan.login(r);
		case "get_user_player_apps":
			return games.playerApps(r);
		case "get_near_user_list":
			return nearby.list(r);
		default:
			Reply c = store.community.index(r);
			return c != null ? c : Reply.notFound("unknown Action " + r.p("Action"));
		}
	}

	/** 1002 get_app_loading_image?channel=: the splash of the client's channel, else the default one (channel ""). */
	private Reply loadingImage(Req r) {
		JSONObject pick = null;
		for (JSONObject im : store.loadingImages) {
			if (r.p("channel").equals(im.getString("channel"))) return Reply.ok(Reply.obj("cover_url", im.getString("cover_url")));
			if (pick == null && im.getString("channel").isEmpty()) pick = im;
		}
		return Reply.ok(pick == null ? "" : Reply.obj("cover_url", pick.getString("cover_url")));
	}

	/** 1001 get_account_basic_info?account_id=: counts of the account's favorites and gifts. */
	private Reply basicInfo(Req r) {
		JSONObject a = store.account(r.l("account_id", 0));
		if (a == null) return Reply.err(1, "no such account");
		return Reply.ok(Reply.obj("favorites", a.getJSONArray("favorites").size(), "gifts", a.getJSONArray("gifts").size()));
	}

	/** 1000 get_account_home_feeds_v10?account_id=&pindex=&psize=: feeds for all or for this account, newest first, feed_text as a JSON string. */
	private Reply homeFeeds(Req r) {
		long uid = r.l("account_id", 0), pindex = r.l("pindex", 1);
		List<JSONObject> mine = new ArrayList<>();
		for (JSONObject f : store.feeds) if (!f.containsKey("account_id") || f.getLongValue("account_id") == uid) mine.add(f);
		return Community.feedPage(mine, pindex, r.l("psize", 15));
	}

	/** gpclient_apk_ver.xml: every version, oldest first, with no whitespace between tags (the parser keeps the last tag's text). */
	Reply apkVer(Req r) {
		List<JSONObject> vs = new ArrayList<>(store.versions);
		vs.sort(Comparator.comparingInt((JSONObject v) -> v.getIntValue("id")));
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><versions>");
		for (JSONObject v : vs) {
			x.append("<version id=\"").append(v.getIntValue("id")).append("\">");
			for (String tag : new String[] {"ver", "url", "des", "hintver", "hintchannel", "hintmaxver", "userappdownload", "forceupdate"}) {
				if (v.containsKey(tag)) x.append('<').append(tag).append('>').append(escape(v.getString(tag))).append("</").append(tag).append('>');
			}
			x.append("</version>");
		}
		return Reply.xml(x.append("</versions>").toString());
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** files/<name>: a file of the seed data (standin/files/), else the placeholder of an image the data names. */
	Reply file(Req r) throws IOException {
		try (InputStream in = Store.resource("files/" + r.g(1))) {
			if (in == null) return image(r);
			String name = r.g(1);
			return new Reply(200, name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream", in.readAllBytes());
		}
	}

	/** An image that the seed data names and that has no file of its own: the placeholder. */
	Reply image(Req r) throws IOException {
		if (!images.contains(r.path)) return Reply.notFound("no image " + r.path);
		try (InputStream in = Store.resource("placeholder.png")) {
			return new Reply(200, "image/png", in.readAllBytes());
		}
	}
}
