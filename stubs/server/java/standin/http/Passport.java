// Stand-in for the passport service (PP: YYMEPassport/Simulator register, password and login steps, Simulator/checktoken, simulator/<uid>/<appid>) and the SSO login that stubs/native/LoginInterface.c asks.
package standin.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class Passport {
	private final Store store;
	/** mobile to the verify string of its checked code (t=30001), until it registers or sets a password. */
	private final Map<String, String> verified = new ConcurrentHashMap<>();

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
		case "30000": // register: text a code to a phone that has no account yet; "data" is the code
			if (data.getString("Mobile") == null) return fail(-1, "Mobile is required");
			if (byMobile(data) != null) return fail(-30002, "this phone is already registered");
			return Reply.ok(store.sendCode(data.getString("Mobile")));
		case "40001": // forgot password: text a code to the phone of an account
			if (byMobile(data) == null) return fail(-40001, "no account has this phone");
			return Reply.ok(store.sendCode(data.getString("Mobile")));
		case "30001": { // check the code: SignStr = md5("sign|<mobile>|<code>"); "data" is the verify string the next step sends as Code
			String mobile = data.getString("Mobile"), code = store.sentCodes.get(String.valueOf(mobile));
			if (code == null || !md5("sign|" + mobile + "|" + code).equals(data.getString("SignStr"))) return fail(-30001, "wrong code");
			store.sentCodes.remove(mobile);
			String verify = UUID.randomUUID().toString().replace("-", "");
			verified.put(mobile, verify);
			return Reply.ok(verify);
		}
		case "10000": { // register the verified phone with its password; "data" has the login name and md5 password
			if (!verified(data)) return fail(-10001, "phone not verified");
			if (data.getOrDefault("Password", "").toString().isEmpty()) return fail(-10002, "Password is required");
			if (byMobile(data) != null) return fail(-30002, "this phone is already registered");
			JSONObject a = JSON.parseObject(Store.seed("passport.json").getJSONObject("newAccount").toJSONString());
			String mobile = data.getString("Mobile");
			synchronized (store) {
				long uid = Collections.max(store.accounts.keySet()) + 1;
				a.fluentPut("userId", uid).fluentPut("name", mobile).fluentPut("userName", mobile).fluentPut("mobile", mobile);
				a.put("pwd", md5(data.getString("Password")));
				store.accounts.put(uid, a);
			}
			verified.remove(mobile);
			return Reply.ok(Reply.obj("userId", a.getLongValue("userId"), "userName", mobile, "pwd", a.getString("pwd")));
		}
		case "40000": { // new password for the account of the verified phone
			JSONObject a = byMobile(data);
			if (!verified(data) || a == null) return fail(-40000, "phone not verified");
			if (data.getOrDefault("Password", "").toString().isEmpty()) return fail(-10002, "Password is required");
			a.put("pwd", md5(data.getString("Password")));
			verified.remove(data.getString("Mobile"));
			return Reply.ok(Reply.obj("userId", a.getLongValue("userId")));
		}
		default:
			return Reply.err(-1, "unknown t " + r.p("t"));
		}
	}

	private JSONObject byMobile(JSONObject data) {
		String mobile = data.getString("Mobile");
		if (mobile == null || mobile.isEmpty()) return null;
		for (JSONObject a : store.accounts.values()) if (mobile.equals(a.getString("mobile"))) return a;
		return null;
	}

	private boolean verified(JSONObject data) {
		String v = verified.get(String.valueOf(data.getString("Mobile")));
		return v != null && v.equals(data.getString("Code"));
	}

	/** The passport's failure: the app shows "data" (the message) for most codes. */
	private static Reply fail(int code, String msg) {
		return Reply.json(Reply.obj("code", code, "msg", msg, "data", msg));
	}

	static String md5(String s) {
		try {
			StringBuilder h = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) h.append(String.format("%02x", b));
			return h.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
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
