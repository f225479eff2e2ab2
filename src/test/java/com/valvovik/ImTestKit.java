/*
 * Drives the library's own login against a local ImServer on a free port and gathers what the
 * library reports (listener events, login results, multi-login notices) into one list guarded by
 * the kit's monitor. start() must run first: it publishes the server's host and port as system
 * properties, which startLogin and RawClient read back. stop() logs out, closes the raw clients
 * and then stops the server. expect() takes matching items out of the list and waits on the same
 * monitor that add() notifies. RawClient opens its own sockets, logs in itself, and keeps its own
 * packet list, locked on that list.
 */
package com.valvovik;

import android.os.Environment;

import com.google.protobuf.MessageLite;
import com.valvovik.define.ProtocolHead;
import com.valvovik.define.StartUpInfo;
import com.valvovik.im.Login;
import com.valvovik.kitcore.LoginPacket;
import com.valvovik.listener.IMACKEvent;
import com.valvovik.listener.IMEventBase;
import com.valvovik.listener.IMListener;
import com.valvovik.listener.IMListenerMgr;
import com.valvovik.net.NetManager;
import com.valvovik.net.PacketBuffer;
import com.valvovik.protobuf.ClientProtoBuf;
import com.valvovik.protobuf.Userstatus;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import standin.im.ImServer;

/**
 * Test helper: starts the IM stand-in on a free port (and points gpclient.im.host/port at it), logs the one library user of this
 * JVM in and out through com.valvovik's Login, records what the library delivers, and speaks for other users as raw protocol clients.
 */
public final class ImTestKit implements IMListener, LoginPacket.OnLoginListener {
	/**
	 * Upper bound for every wait in the kit: expect(), logout() and RawClient.expect() give up
	 * after 8000 ms.
	 */
	static final long WAIT_MS = 8000;
	private ImServer server;
	/**
	 * Items the library delivered that no expect() has taken yet; read and changed only inside
	 * synchronized methods, so add() can wake a waiting expect().
	 */
	private final List<Object> seen = new ArrayList<>();
	/**
	 * Every RawClient made by raw(), kept so stop() can close their sockets.
	 */
	private final List<RawClient> raws = new ArrayList<>();

	/**
	 * Wraps an OnLoginFailed code so it can sit in the seen list beside other delivered objects
	 * and be picked out by type.
	 */
	public static final class LoginFailed {
		public final int code;

		LoginFailed(int code) {
			this.code = code;
		}
	}

	public void start() throws IOException {
		// Asks for port 0 and then reads the bound port from server.port(), so the properties
		// below name the real port.
		server = ImServer.start(0);
		System.setProperty("gpclient.im.host", "127.0.0.1");
		System.setProperty("gpclient.im.port", String.valueOf(server.port()));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // AccountManager keeps its file there
		// Registered before any login, so no event of the first login is missed.
		IMListenerMgr.add(this, "test");
	}

	public void stop() throws Exception {
		// Logout runs while the server is still up, so the library can drop its connection before
		// the server stops.
		logout();
		for (RawClient r : raws) r.close();
		server.stop();
	}

	/** Logs the library user in the way ImOsManager does and waits for the result. */
	public Login.LoginOk_userInfo login(String account, String token) {
		startLogin(account, token);
		// Matching on the account keeps a leftover success from another account from being taken;
		// a failed login makes this time out with an AssertionError.
		return expect(Login.LoginOk_userInfo.class, i -> i.account.equals(account));
	}

	public int loginFails(String account, String token) {
		startLogin(account, token);
		// Takes the first LoginFailed whatever its code; a successful login makes this time out.
		return expect(LoginFailed.class, f -> true).code;
	}

	private void startLogin(String account, String token) {
		// These StartUpInfo fields are static, so they are set before the new StartUpInfo is
		// handed to SetPlatformData.
		StartUpInfo.szAccount = account;
		StartUpInfo.szPassword = token;
		StartUpInfo.szNickName = "";
		StartUpInfo.szMac = "00-00-00-00";
		StartUpInfo.szVersion = "1002";
		StartUpInfo.lfriend_version = 0; // the seed's version: no friend list follows the login
		StartUpInfo.iLoginStatus = 10;
		StartUpInfo.iEncodeType = 1;
		StartUpInfo.iAppcat = 101;
		Login login = Login.getInstance();
		login.setLoginListener(this);
		login.SetPlatformData(new StartUpInfo());
		// Host and port come from the properties start() set, so start() must have run.
		login.LoginIn(System.getProperty("gpclient.im.host"), Integer.getInteger("gpclient.im.port"), RuntimeEnvironment.getApplication());
	}

	/** Logs out and waits until the library has dropped its connection, so that the next login starts afresh. */
	public void logout() throws InterruptedException {
		// LoginOut is sent only while connected, so calling logout() twice, or after a failed
		// login, just checks the state.
		if (NetManager.IsConnect()) Login.getInstance().LoginOut();
		// Polls every 50 ms until the library reports no connection or WAIT_MS has passed.
		for (long end = System.currentTimeMillis() + WAIT_MS; NetManager.IsConnect() && System.currentTimeMillis() < end; ) Thread.sleep(50);
		if (NetManager.IsConnect()) throw new AssertionError("library still connected after logout");
	}

	public RawClient raw(String account, String token) throws Exception {
		RawClient r = new RawClient(account, token);
		raws.add(r);
		return r;
	}

	/** Waits for (and takes) the first thing the library delivered that is of the type and matches. */
	public synchronized <T> T expect(Class<T> type, Predicate<T> match) {
		long end = System.currentTimeMillis() + WAIT_MS;
		while (true) {
			// Scans from the oldest item and removes the first match, so each delivered item is
			// claimed by at most one expect().
			for (Iterator<Object> i = seen.iterator(); i.hasNext(); ) {
				Object o = i.next();
				if (type.isInstance(o) && match.test(type.cast(o))) {
					i.remove();
					return type.cast(o);
				}
			}
			// The deadline is fixed before the loop, so wake-ups for unrelated items do not
			// stretch the 8000 ms total.
			long left = end - System.currentTimeMillis();
			if (left <= 0) throw new AssertionError("no " + type.getSimpleName() + " arrived; seen: " + seen);
			try {
				// wait releases the monitor, which lets callbacks add() while the test is waiting.
				wait(left);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The library's answer event of the type for the request with this transaction id. */
	public IMACKEvent ack(int eventType, long transactionId) {
		return expect(IMACKEvent.class, e -> e.getEventType() == eventType && e.getTransactionId() == transactionId);
	}

	/** What the library delivered of the type that no expect() took. */
	public synchronized <T> List<T> unclaimed(Class<T> type) {
		List<T> r = new ArrayList<>();
		// Leaves the list unchanged, so a test can inspect leftovers without claiming them.
		for (Object o : seen) if (type.isInstance(o)) r.add(type.cast(o));
		return r;
	}

	private synchronized void add(Object o) {
		seen.add(o);
		notifyAll();
	}

	@Override
	public boolean OnEvent(IMEventBase event) {
		add(event);
		return true;
	}

	@Override
	public void OnLoginOk(Login.LoginOk_userInfo info) {
		add(info);
	}

	@Override
	public void OnLoginFailed(int errorid) {
		add(new LoginFailed(errorid));
	}

	@Override
	public void OnMultiLogin(Login.MultiLogin multiClass) {
		add(multiClass);
	}

	/**
	 * Disconnects, already-logged-in lists and forced logouts are not recorded, so expect() never
	 * sees them.
	 */
	@Override
	public void OnDisConnect(int errorid) {
	}

	@Override
	public void OnAlreadyLogin(List<Login.MultiLogin> MachineList) {
	}

	@Override
	public void OnMustLoginOut() {
	}

	public static final class Packet {
		public final ProtocolHead head;
		public final byte[] body;

		Packet(ProtocolHead head, byte[] body) {
			this.head = head;
			this.body = body;
		}

		@Override
		public String toString() {
			// Category in hex and id in decimal, e.g. 0x1001/2, as printed in the timeout
			// messages.
			return String.format("0x%X/%d", head.uiCmdCat, head.uiCmdId);
		}
	}

	/** Another user, speaking the protocol with the library's own header and buffer classes (the library itself is one per JVM). */
	public final class RawClient implements Closeable {
		public final long userId;
		private final List<Packet> got = new ArrayList<>();
		private Socket socket;
		/**
		 * Each send() takes ++trans, so the ids one client sends all differ from each other.
		 */
		private long trans = System.nanoTime();

		RawClient(String account, String token) throws Exception {
			connect(System.getProperty("gpclient.im.host"), Integer.getInteger("gpclient.im.port"));
			// The first connection only asks 0x1001/1 for hosts; the answer, 0x1001/2, lists them,
			// and the first host's address then carries the real login.
			Packet p = request(0x1001, 1, ClientProtoBuf.LoginRequestC2S.newBuilder().setAccount(account).setAppCat(101).setClientVersion("raw").build());
			ClientProtoBuf.LoginAckSvrStatusS2C.Host h = ClientProtoBuf.LoginAckSvrStatusS2C.parseFrom(p.body).getHosts(0);
			// Closing the first socket ends its reader thread through the IOException that read()
			// swallows.
			socket.close();
			connect(h.getIp(), h.getPort());
			p = request(0x1008, 1, ClientProtoBuf.C_GS_LoginExReq.newBuilder().setAccount(account).setPassword(token)
					.setEncrypt(ClientProtoBuf.C_GS_LoginExReq.Encrypt.Encrypt_Base64).setAppCat(101).setClientVersion("raw")
					.setStatus(Userstatus.UserStatus.newBuilder().setMajorStatus(10)).build());
			// A nonzero result in the head means the login was refused; the body is parsed only
			// after this check.
			if (p.head.iResult != 0) throw new AssertionError(account + " login refused: " + p.head.iResult);
			userId = ClientProtoBuf.C_GS_LoginExRes.parseFrom(p.body).getUserInfo().getUserId();
		}

		private void connect(String host, int port) throws IOException {
			socket = new Socket(host, port);
			InputStream in = socket.getInputStream();
			// Each connect starts a daemon reader for its socket, so readers never keep the JVM
			// alive; both connections feed the same got list.
			Thread t = new Thread(() -> read(in), "raw-client");
			t.setDaemon(true);
			t.start();
		}

		/** Splits the stream into packets the way NetRecvThread does. */
		private void read(InputStream in) {
			PacketBuffer buffer = new PacketBuffer();
			ProtocolHead head = null;
			byte[] chunk = new byte[5000];
			try {
				// Ends on end of stream (read gives -1) or on a closed socket (IOException).
				for (int n; (n = in.read(chunk)) > 0; ) {
					buffer.Write(Arrays.copyOf(chunk, n));
					while (true) {
						// head survives across chunks, so a packet whose body is still incomplete
						// waits for more bytes without its header being read again.
						if (head == null) {
							byte[] h = new byte[ProtocolHead.headLength];
							if (!buffer.Read(h)) break;
							head = new ProtocolHead();
							head.ParseFromArray(h);
						}
						// uiSize counts header plus body: e.g. uiSize 40 with a 32-byte header
						// gives an 8-byte body.
						byte[] body = new byte[head.uiSize - ProtocolHead.headLength];
						if (!buffer.Read(body)) break;
						synchronized (got) {
							got.add(new Packet(head, body));
							// Wakes any RawClient.expect() waiting on got.
							got.notifyAll();
						}
						// Cleared so the next pass reads a new header.
						head = null;
					}
				}
			} catch (IOException ignored) {
			}
		}

		public long send(int cat, int id, MessageLite msg) throws IOException {
			// A null message sends a packet with only the header.
			byte[] body = msg == null ? new byte[0] : msg.toByteArray();
			ProtocolHead h = new ProtocolHead();
			h.uiSize = ProtocolHead.headLength + body.length;
			h.uiCmdCat = (short) cat;
			h.uiCmdId = (short) id;
			// Transaction and business id get the same new number, which is returned so request()
			// can match the answer.
			h.uiTransactionId = h.uiBusinessId = ++trans;
			// copyOf pads the serialized header with zeros up to uiSize, and the body is then
			// copied in after the header.
			byte[] all = Arrays.copyOf(h.SerialToArray(), h.uiSize);
			System.arraycopy(body, 0, all, ProtocolHead.headLength, body.length);
			socket.getOutputStream().write(all);
			return h.uiTransactionId;
		}

		/** Sends a request and waits for its answer (same group, next sub-command, same transaction id). */
		public Packet request(int cat, int id, MessageLite msg) throws Exception {
			long t = send(cat, id, msg);
			// E.g. request(0x1001, 1, ...) waits for 0x1001/2 carrying the transaction id just
			// sent.
			return expect(cat, id + 1, t);
		}

		public Packet expect(int cat, int id) {
			// -1 accepts any transaction id.
			return expect(cat, id, -1);
		}

		private Packet expect(int cat, int id, long t) {
			long end = System.currentTimeMillis() + WAIT_MS;
			synchronized (got) {
				while (true) {
					for (Iterator<Packet> i = got.iterator(); i.hasNext(); ) {
						Packet p = i.next();
						// cat is cast to short as send() does, so a category above 0x7FFF still
						// equals the signed value stored in the head.
						if (p.head.uiCmdCat == (short) cat && p.head.uiCmdId == id && (t == -1 || p.head.uiTransactionId == t)) {
							i.remove();
							return p;
						}
					}
					long left = end - System.currentTimeMillis();
					if (left <= 0) throw new AssertionError(String.format("no 0x%X/%d arrived; got %s", cat, id, got));
					try {
						// Releases the lock on got so the reader thread can add packets.
						got.wait(left);
					} catch (InterruptedException e) {
						throw new AssertionError(e);
					}
				}
			}
		}

		@Override
		public void close() throws IOException {
			socket.close();
		}
	}
}
