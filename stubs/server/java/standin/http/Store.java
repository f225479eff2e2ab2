// Part of the HTTP stand-in for the app's services: its in-memory state, seeded from standin/*.json on the class path.
package standin.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Accounts (keyed by user id, each with its md5 password, profile, favorites, gifts and tasks), the ST of each
 * account's last SSO login, the tokens issued for STs, comments, home feeds, splash images, remote config and
 * app versions. Everything is kept in memory and starts again from the seed files with each instance.
 */
public class Store {
	public final Map<Long, JSONObject> accounts = new ConcurrentHashMap<>();
	/** userId to the ST of its last SSO login. */
	public final Map<Long, String> sts = new ConcurrentHashMap<>();
	/** token to userId. */
	public final Map<String, Long> tokens = new ConcurrentHashMap<>();
	/** phone or email to the last code sent to it (a text message or mail can't leave this host, so tests and runs read it here). */
	public final Map<String, String> sentCodes = new ConcurrentHashMap<>();
	public final List<JSONObject> comments = list(seed("comments.json"), "comments");
	public final List<JSONObject> feeds, loadingImages;
	public final List<JSONObject> versions = list(seed("update.json"), "versions");
	public final JSONObject gulu = seed("gulu.json");
	/** Friend circle, favorites' answers, share log and comments on a thing (Community). */
	public final Community community = new Community(this);
	/** The codes PC clients show for scan-to-login. */
	public final ScanLogin scan = new ScanLogin(this);
	/** Videos with their likers, uploaders with their fans, and the plays counted for tasks. */
	public final JSONObject videos = seed("videos.json");
	private final SecureRandom random = new SecureRandom();

	public Store() {
		for (JSONObject a : list(seed("accounts.json"), "accounts")) accounts.put(a.getLong("userId"), a);
		JSONObject mc = seed("mclient.json");
		feeds = list(mc, "feeds");
		loadingImages = list(mc, "loading_images");
	}

	static JSONObject seed(String name) {
		try (InputStream in = resource(name)) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A seed file; null when absent. */
	static InputStream resource(String name) {
		return Store.class.getResourceAsStream("/standin/" + name);
	}

	private static List<JSONObject> list(JSONObject o, String key) {
		return new CopyOnWriteArrayList<>(o.getJSONArray(key).toJavaList(JSONObject.class));
	}

	public JSONObject account(long userId) {
		return accounts.get(userId);
	}

	/** The account whose name, mobile or email is the given login name. */
	public JSONObject accountByLogin(String login) {
		for (JSONObject a : accounts.values()) {
			if (login.equalsIgnoreCase(a.getString("name")) || login.equals(a.getString("mobile"))
					|| login.equalsIgnoreCase(a.getString("email"))) return a;
		}
		return null;
	}

	/** A new ST for the account: base64 with '*' for '+', the form the IM login turns back. */
	public String issueSt(long userId) {
		byte[] b = new byte[24];
		random.nextBytes(b);
		String st = Base64.getEncoder().encodeToString(b).replace('+', '*');
		sts.put(userId, st);
		return st;
	}

	public String issueToken(long userId) {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder t = new StringBuilder();
		for (byte x : b) t.append(String.format("%02x", x));
		tokens.put(t.toString(), userId);
		return t.toString();
	}

	/** Sends a new 6-digit code to the phone or email: kept in sentCodes. */
	public String sendCode(String to) {
		String code = String.format("%06d", random.nextInt(1000000));
		sentCodes.put(to, code);
		return code;
	}

	/** Page index (1-based) of the given size. */
	static <T> List<T> page(List<T> all, long index, long size) {
		long from = Math.max(0, (index - 1) * size);
		if (size <= 0 || from >= all.size()) return List.of();
		return all.subList((int) from, (int) Math.min(all.size(), from + size));
	}
}
