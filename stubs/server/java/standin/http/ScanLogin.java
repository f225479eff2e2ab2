// Stand-in for the PC client's scan-to-login (MC 2001 user_login_scan_code): the codes PC clients show, and who signed each in.
package standin.http;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ScanLogin {
	private final Store store;
	/** A code a PC client shows, to the user id that signed it in (0 while it waits). */
	public final Map<String, Long> codes = new ConcurrentHashMap<>();

	ScanLogin(Store store) {
		this.store = store;
	}

	/** user_login_scan_code (code, name, pwd = md5, uid): code 0 signs the PC in, 1 for a code no PC waits on, 2 for a wrong account. */
	Reply login(Req r) {
		Long waiting = codes.get(r.p("code"));
		if (waiting == null || waiting != 0) return Reply.err(1, "unknown code");
		JSONObject a = store.account(r.l("uid", 0));
		if (a == null || !a.getString("pwd").equalsIgnoreCase(r.p("pwd"))) return Reply.err(2, "wrong account");
		codes.put(r.p("code"), a.getLongValue("userId"));
		return Reply.ok(Reply.obj("uid", a.getLongValue("userId")));
	}
}
