// Stand-in for the IM server's user database: in-memory users, friends, friend groups, teams and notices, seeded from a small JSON file.
package standin.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valvovik.protobuf.ClientProtoBuf;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** All state lives here and changes only under the server's lock. */
final class ImStore {
	static final class User {
		long id, friendVersion;
		String account, nick, sign, token, location, birthday;
		int type, sex;
		ClientProtoBuf.UserSettings settings;
		final Map<Long, Friend> friends = new LinkedHashMap<>(); // whom this user lists; one way
		final Map<Long, String> groups = new LinkedHashMap<>(); // friend group id -> name, in display order
		final Set<Long> blocked = new HashSet<>();
		final List<ImFrame> offline = new ArrayList<>(); // pushes kept for the next login
	}

	static final class Friend {
		long group;
		String alias = "";
	}

	static final class Team {
		ClientProtoBuf.TeamBaseInfo.Builder info;
		final Map<Long, Integer> members = new LinkedHashMap<>(); // user id -> message setting
	}

	/** A question waiting for its answer: a friend request, a team application or a team invitation. */
	static final class Pending {
		final long from, to, team, time;
		final String memo;

		Pending(long from, long to, long team, long time, String memo) {
			this.from = from; this.to = to; this.team = team; this.time = time; this.memo = memo;
		}
	}

	final Map<Long, User> users = new LinkedHashMap<>();
	final Map<Long, Team> teams = new LinkedHashMap<>();
	final Map<String, Pending> pending = new HashMap<>();
	final Map<String, String> files = new HashMap<>(); // file id -> suffix
	final List<ClientProtoBuf.SysMsgs.Msg> notices = new ArrayList<>();
	private long nextId = 1000;

	/** The user of that id under the account name and nick given, added with default settings when new. */
	synchronized User user(long id, String account, String nick) {
		User u = users.get(id);
		if (u == null) {
			u = new User();
			u.id = id;
			u.sign = u.token = u.location = u.birthday = "";
			u.settings = ClientProtoBuf.UserSettings.newBuilder().setReceiveMsgFromStranger(true).setStatusVisibleToStranger(true)
					.setAddedFriendAuth(ClientProtoBuf.UserSettings.AddedFriendAuth.auth_verify).build();
			users.put(id, u);
			nextId = Math.max(nextId, id);
		}
		u.account = account;
		u.nick = nick;
		return u;
	}

	long newId() {
		return ++nextId;
	}

	String pend(Pending p) {
		String key = Long.toHexString(newId() * 0x9E3779B97F4A7C15L);
		pending.put(key, p);
		return key;
	}

	User find(String account) {
		for (User u : users.values())
			if (String.valueOf(u.id).equals(account) || u.account.equalsIgnoreCase(account)) return u;
		return null;
	}

	static ImStore load(String resource) throws IOException {
		InputStream in = ImStore.class.getClassLoader().getResourceAsStream(resource);
		if (in == null) throw new IOException("seed data not on the class path: " + resource);
		JSONObject root;
		try {
			root = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} finally {
			in.close();
		}
		ImStore s = new ImStore();
		for (JSONObject o : list(root, "users")) {
			User u = new User();
			u.id = o.getLongValue("id");
			u.account = o.getString("account");
			u.nick = o.getString("nick");
			u.sign = str(o, "sign");
			u.token = o.getString("token");
			u.location = str(o, "location");
			u.birthday = str(o, "birthday");
			u.type = o.getIntValue("type");
			u.sex = o.getIntValue("sex");
			u.settings = ClientProtoBuf.UserSettings.newBuilder().setReceiveMsgFromStranger(!o.containsKey("strangerMsg") || o.getBooleanValue("strangerMsg"))
					.setStatusVisibleToStranger(!o.containsKey("strangerStatus") || o.getBooleanValue("strangerStatus"))
					.setAddedFriendAuth(ClientProtoBuf.UserSettings.AddedFriendAuth.valueOf(o.containsKey("auth") ? o.getString("auth") : "auth_verify")).build();
			for (JSONObject g : list(o, "groups")) u.groups.put(g.getLongValue("id"), g.getString("name"));
			for (JSONObject f : list(o, "friends")) {
				Friend fr = new Friend();
				fr.group = f.getLongValue("group");
				fr.alias = str(f, "alias");
				u.friends.put(f.getLongValue("id"), fr);
			}
			s.users.put(u.id, u);
			s.nextId = Math.max(s.nextId, u.id);
		}
		for (JSONObject o : list(root, "teams")) {
			Team t = new Team();
			User c = s.users.get(o.getLongValue("creator"));
			t.info = ClientProtoBuf.TeamBaseInfo.newBuilder().setTeamId(o.getLongValue("id")).setCreaterId(c.id).setCreaterName(c.nick)
					.setTeamName(o.getString("name")).setTeamDesc(str(o, "desc")).setType(ClientProtoBuf.TeamType.TeamType_Team)
					.setOpenness(ClientProtoBuf.TeamBaseInfo.Openness.forNumber(o.getIntValue("openness")))
					.setAuthMethod(ClientProtoBuf.TeamBaseInfo.AuthMethod.forNumber(o.getIntValue("auth"))).setPassword(str(o, "password"));
			t.members.put(c.id, 1);
			for (Object m : o.getJSONArray("members")) t.members.put(((Number) m).longValue(), 1);
			s.teams.put(t.info.getTeamId(), t);
			s.nextId = Math.max(s.nextId, t.info.getTeamId());
		}
		for (User u : s.users.values()) for (long g : u.groups.keySet()) s.nextId = Math.max(s.nextId, g);
		long now = System.currentTimeMillis() / 1000;
		for (JSONObject o : list(root, "notices"))
			s.notices.add(ClientProtoBuf.SysMsgs.Msg.newBuilder().setMsgId(s.newId()).setCategory(o.getIntValue("category"))
					.setType(o.getIntValue("type")).setContent(o.getString("content")).setValidityBegin(now)
					.setValidityEnd(now + o.getLongValue("days") * 86400).build());
		return s;
	}

	private static String str(JSONObject o, String key) {
		return o.containsKey(key) ? o.getString(key) : "";
	}

	private static List<JSONObject> list(JSONObject o, String key) {
		List<JSONObject> r = new ArrayList<>();
		JSONArray a = o.getJSONArray(key);
		if (a != null) for (int i = 0; i < a.size(); i++) r.add(a.getJSONObject(i));
		return r;
	}
}
