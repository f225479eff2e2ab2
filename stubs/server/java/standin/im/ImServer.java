// Stand-in for the IM entrance and chat servers (a fixed address in ImOsManager), so that tests and local runs never reach the real ones.
package standin.im;

import com.google.protobuf.MessageLite;
import com.valvovik.protobuf.ClientProtoBuf;
import com.valvovik.protobuf.Userstatus;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiPredicate;
import java.util.function.LongFunction;

import static com.valvovik.define.error_code.*;

/**
 * One TCP port plays both roles: the reply to a login request (0x1001/1) lists this server as the only chat server, and the
 * client then reconnects here and logs in with account and token. Start with {@link #start(int)} (0 = any free port).
 */
public final class ImServer {
	static final int S_OFFLINE = 60, S_INVISIBLE = 50;

	/** Decides whether a token (the login's password field as sent; the app sends its base64 service ticket) belongs to the user id. Default: the seed data's tokens. */
	public volatile BiPredicate<Long, String> tokenCheck;
	/** Base of the download URLs handed out for uploaded files. */
	/** Who else may log in: the account name and nick of a user id that another service (the passport) holds, or null. */
	public volatile LongFunction<String[]> directory;
	public volatile String fileBase = "http://localhost/im-files/";

	final ImStore store;
	final Map<Long, Conn> online = new ConcurrentHashMap<>();
	private final Map<Integer, Handler> handlers = new HashMap<>();
	private ImHandlers friends;
	private final ServerSocket socket;
	private final List<Conn> conns = new ArrayList<>();
	private final AtomicLong pushIds = new AtomicLong(System.currentTimeMillis() * 1000);

	interface Handler {
		void on(Conn c, ImFrame f, ImStore.User me) throws Exception;
	}

	/** Starts on the port of this machine's loopback (0 = any free port) with the seed data from class-path resource standin/im-users.json. */
	public static ImServer start(int port) throws IOException {
		ImServer s = new ImServer(ImStore.load("standin/im-users.json"), new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
		Thread t = new Thread(s::accept, "standin-im-accept");
		t.setDaemon(true);
		t.start();
		return s;
	}

	private ImServer(ImStore store, ServerSocket socket) {
		this.store = store;
		this.socket = socket;
		tokenCheck = (id, token) -> store.users.containsKey(id) && store.users.get(id).token.equals(token);
		on(0x1001, 1, this::entrance);
		on(0x1001, 3, (c, f, me) -> {
			ClientProtoBuf.LoginC2S r = ClientProtoBuf.LoginC2S.parseFrom(f.body);
			login(c, f, r.getAccount(), r.getPassword(), r.getStatus(), r.getAppCat(), r.getClientVersion(), false);
		});
		on(0x1008, 1, (c, f, me) -> {
			ClientProtoBuf.C_GS_LoginExReq r = ClientProtoBuf.C_GS_LoginExReq.parseFrom(f.body);
			login(c, f, r.getAccount(), r.getPassword(), r.getStatus(), r.getAppCat(), r.getClientVersion(), true);
			if (c.user != 0 && r.getFriendVersion() != store.users.get(c.user).friendVersion) // the client's copy is out of date: the list follows
				push(c.user, 4114, 2, friends.list(store.users.get(c.user), true), false);
		});
		on(0x1002, 1, (c, f, me) -> c.close());
		on(0x1004, 1, (c, f, me) -> c.send(f.reply(success, null)));
		friends = new ImHandlers(this);
		new ImTeams(this);
	}

	/** Runs the stand-in until the process ends, on the port given (default 1300, the port the app's entrance names). */
	public static void main(String[] args) throws Exception {
		System.out.println("IM stand-in on port " + start(args.length > 0 ? Integer.parseInt(args[0]) : 1300).port());
		Thread.currentThread().join();
	}

	public boolean online(long user) {
		return online.containsKey(user);
	}

	public int port() {
		return socket.getLocalPort();
	}

	public void stop() {
		try {
			socket.close();
		} catch (IOException ignored) {
		}
		synchronized (conns) {
			for (Conn c : new ArrayList<>(conns)) c.close();
		}
	}

	/** Adds a system notice valid for the given days and pushes it to everyone online. */
	public void notice(int category, int type, String content, int days) {
		long now = now();
		synchronized (store) {
			ClientProtoBuf.SysMsgs.Msg m = ClientProtoBuf.SysMsgs.Msg.newBuilder().setMsgId(store.newId()).setCategory(category).setType(type)
					.setContent(content).setValidityBegin(now).setValidityEnd(now + days * 86400L).build();
			store.notices.add(m);
			for (long u : online.keySet())
				push(u, 4096, 56, ClientProtoBuf.QueriedSysMsg.newBuilder().setMsgs(ClientProtoBuf.SysMsgs.newBuilder().addMsg(m)).build(), false);
		}
	}

	void on(int cat, int id, Handler h) {
		handlers.put(cat << 16 | id, h);
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** Sends a server-initiated packet to a user; if the user is not connected it waits for the next login when keep is set. */
	void push(long user, int cat, int id, MessageLite msg, boolean keep) {
		push(user, cat, id, 0, msg, keep);
	}

	void push(long user, int cat, int id, int result, MessageLite msg, boolean keep) {
		ImFrame f = pushFrame(cat, id, result, msg);
		Conn c = online.get(user);
		if (c != null) c.send(f);
		else if (keep && store.users.containsKey(user)) store.users.get(user).offline.add(f);
	}

	ImFrame pushFrame(int cat, int id, int result, MessageLite msg) {
		long t = pushIds.incrementAndGet();
		return new ImFrame(cat, id, t, t, result, msg);
	}

	/** The status others see; offline when not connected, invisible, or hidden from strangers. */
	Userstatus.UserStatus seen(ImStore.User u, ImStore.User viewer) {
		Conn c = online.get(u.id);
		boolean hidden = viewer != null && viewer != u && !u.friends.containsKey(viewer.id) && !u.settings.getStatusVisibleToStranger();
		if (c == null || hidden || c.status.getMajorStatus() == S_INVISIBLE)
			return Userstatus.UserStatus.newBuilder().setMajorStatus(S_OFFLINE).build();
		return c.status;
	}

	/** Tells the friends who list this user (and fellow team members) about a change of status or profile. */
	void presence(ImStore.User u, int changed) {
		Conn c = online.get(u.id);
		for (ImStore.User v : store.users.values()) {
			if (!v.friends.containsKey(u.id) || !online.containsKey(v.id)) continue;
			ClientProtoBuf.UserStatusChangedGS2C.Builder b = ClientProtoBuf.UserStatusChangedGS2C.newBuilder().setUserID(u.id)
					.setChangedFlag(changed).setStatus(seen(u, v)).setNickName(u.nick).setSignature(u.sign).setLogin(c != null)
					.setUserType(u.type).setSex(u.sex).setLocation(u.location).setBirthday(u.birthday);
			if (c != null) b.setAppcat(c.appcat).setClientVersion(c.version).setClientIp(c.ip);
			push(v.id, 4115, 3, b.build(), false);
		}
		if ((changed & 1) != 0)
			for (ImStore.Team t : store.teams.values())
				if (t.members.containsKey(u.id))
					for (long m : t.members.keySet())
						if (m != u.id) push(m, 4172, 1, ClientProtoBuf.TeamMemberStatusChangedGS2C.newBuilder().setTeamId(t.info.getTeamId())
								.setTeamName(t.info.getTeamName()).setUserId(u.id).setStatus(seen(u, null)).build(), false);
	}

	/** A user of the directory gets the account name and nick it holds there, and is added on first sight. */
	private ImStore.User find(String account) {
		String[] known = directory != null && account.matches("\\d+") ? directory.apply(Long.parseLong(account)) : null;
		return known == null ? store.find(account) : store.user(Long.parseLong(account), known[0], known[1]);
	}

	private void entrance(Conn c, ImFrame f, ImStore.User me) throws Exception {
		ImStore.User u = find(ClientProtoBuf.LoginRequestC2S.parseFrom(f.body).getAccount());
		if (u == null) {
			c.send(f.reply(error_account, null));
			return;
		}
		c.send(f.reply(success, ClientProtoBuf.LoginAckSvrStatusS2C.newBuilder().addHosts(ClientProtoBuf.LoginAckSvrStatusS2C.Host.newBuilder()
				.setIp(c.s.getLocalAddress().getHostAddress()).setPort(port()).setGsVersion(1)).build()));
	}

	private void login(Conn c, ImFrame f, String account, String password, Userstatus.UserStatus status, int appcat, String version, boolean ex) {
		ImStore.User u = find(account);
		int result = u == null ? error_account : tokenCheck.test(u.id, password) ? success : error_password;
		if (result != success) {
			c.send(f.reply(result, null));
			return;
		}
		c.status = status.hasMajorStatus() ? status : Userstatus.UserStatus.newBuilder().setMajorStatus(10).build();
		c.appcat = appcat;
		c.version = version;
		if (c.user != 0) online.remove(c.user, c);
		Conn old = online.put(u.id, c);
		c.user = u.id;
		if (old != null && old != c) { // the same account logged in again: the older client is told and dropped
			old.user = 0;
			old.send(pushFrame(0x1052, 1, success, ClientProtoBuf.ClientLoginGS2C.newBuilder()
					.setClientInfo(ClientProtoBuf.ClientInfo.newBuilder().setUserid(u.id).setAccount(u.account).setStatus(c.status)
							.setAppcat(appcat).setVersion(version).setIp(c.ip)).build()));
			old.close();
		}
		ClientProtoBuf.UserInfo.Builder info = ClientProtoBuf.UserInfo.newBuilder().setUserId(u.id).setAccount(u.account).setNickname(u.nick)
				.setSignature(u.sign).setFriendVersion(u.friendVersion).addAllGroupIDs(u.groups.keySet());
		for (ImStore.Team t : store.teams.values()) if (t.members.containsKey(u.id)) info.addTeamIDs(t.info.getTeamId());
		c.send(ex ? f.reply(success, ClientProtoBuf.C_GS_LoginExRes.newBuilder().setUserInfo(info).setCurrentTime(now()).setClientIp(c.ip).build())
				: f.reply(success, ClientProtoBuf.LoginResultS2C.newBuilder().setUserInfo(info).setCurrentTime(now()).setClientIp(c.ip).build()));
		presence(u, 1);
	}

	private void accept() {
		while (!socket.isClosed()) {
			try {
				Conn c = new Conn(socket.accept());
				synchronized (conns) {
					conns.add(c);
				}
				Thread t = new Thread(c, "standin-im-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** One client connection; its packets are handled one at a time under the store's lock. */
	final class Conn implements Runnable {
		final Socket s;
		final String ip;
		private final OutputStream out;
		volatile long user;
		Userstatus.UserStatus status;
		int appcat;
		String version = "";

		Conn(Socket s) throws IOException {
			this.s = s;
			this.out = s.getOutputStream();
			this.ip = s.getInetAddress().getHostAddress();
		}

		void send(ImFrame f) {
			try {
				synchronized (out) {
					out.write(f.toBytes());
					out.flush();
				}
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}

		@Override
		public void run() {
			try (DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()))) {
				for (ImFrame f; (f = ImFrame.read(in)) != null; ) {
					Handler h = handlers.get(f.cat << 16 | f.id);
					if (h == null) continue; // acknowledgements of our pushes, and anything unknown
					synchronized (store) {
						ImStore.User me = store.users.get(user);
						if (me == null && f.cat != 0x1001 && f.cat != 0x1008 && f.cat != 0x1004 && f.cat != 0x1002) send(f.reply(error_login_auth, null));
						else h.on(this, f, me);
					}
				}
			} catch (Exception e) {
				if (!s.isClosed()) System.out.println("standin.im: connection dropped: " + e);
			} finally {
				close();
				synchronized (conns) {
					conns.remove(this);
				}
				synchronized (store) {
					if (user != 0 && online.remove(user, this)) presence(store.users.get(user), 1);
				}
			}
		}
	}
}
