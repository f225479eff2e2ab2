// Stand-in for the passport service (PP: YYMEPassport/Simulator, Simulator/checktoken, simulator/<uid>/<appid>) and the SSO login that stubs/native/LoginInterface.c asks.
package standin.http;

import com.alibaba.fastjson.JSONObject;

class Passport {
	private final Store store;

	Passport(Store store) {
		this.store = store;
	}

	/** SSO login (login.example /sso/login?name=&pwd=md5): code 0 with userId and a new ST, 1 wrong name or password, 2 missing. */
	Reply ssoLogin(Req r) {
		if (r.p("name").isEmpty() || r.p("pwd").isEmpty()) return Reply.err(2, "name and pwd are required");
		JSONObject a = store.accountByLogin(r.p("name"));
		if (a == null || !r.p("pwd").equalsIgnoreCase(a.getString("pwd"))) return Reply.err(1, "wrong name or password");
		long uid = a.getLongValue("userId");
		return Reply.json(Reply.obj("code", 0, "msg", "ok", "userId", uid, "st", store.issueSt(uid)));
	}

	/** YYMEPassport/Simulator: the step is t, its arguments are the JSON in data. */
	Reply simulator(Req r) {
		JSONObject data = r.json("data");
		switch (r.p("t")) {
		case "30002": { // account flags after a login: tourist, bound phone
			JSONObject a = store.account(data.getLongValue("UserId"));
			if (a == null) return Reply.err(1, "no such user");
			return Reply.ok(Reply.obj("userId", a.getLongValue("userId"), "issw", a.getBooleanValue("tourist"),
					"bindMobile", a.getString("mobile")));
		}
		default:
			return Reply.err(-1, "unknown t " + r.p("t"));
		}
	}

	/** Simulator/checktoken/<token>: code 0 while the token is one this stand-in issued. */
	Reply checkToken(Req r) {
		Long uid = store.tokens.get(r.g(1));
		return uid == null ? Reply.err(1, "token invalid") : Reply.ok(Reply.obj("userId", uid));
	}

	/** simulator/<uid>/<appid>?sid=&st=[&flag=1]: swaps the account's current ST for a new token; flag=1 adds the user's data. */
	Reply swapSt(Req r) {
		long uid = Long.parseLong(r.g(1));
		JSONObject a = store.account(uid);
		if (a == null || !r.p("st").equals(store.sts.get(uid))) return Reply.err(1, "invalid st");
		JSONObject out = Reply.obj("code", 0, "msg", "ok", "token", store.issueToken(uid));
		if ("1".equals(r.p("flag"))) {
			out.put("data", Reply.obj("userId", uid, "name", a.getString("name"), "Identity_verified", a.getIntValue("identityVerified")));
		}
		return Reply.json(out);
	}
}
