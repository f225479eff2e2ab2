// Stand-in for the app server's account edits (YY: api.<d>/YYMEAppSrv/Account/...<json>): bind phone or email with a sent code, profile updates, the head images to pick from.
package standin.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

class AccountSrv {
	private static final String USERICON = "http://static.gamecdn.example/11general/usericon/";
	private final Store store;
	private final List<Integer> headImgs = Store.seed("passport.json").getJSONArray("headImgs").toJavaList(Integer.class);

	AccountSrv(Store store) {
		this.store = store;
	}

	/** Send(Mobile|Email)Code/{"Source":phone or email}: sends a code to one that no account has bound. */
	Reply sendCode(Req r) {
		String to = JSON.parseObject(r.g(2)).getString("Source");
		if (to == null || to.isEmpty()) return Reply.err(1, "Source is required");
		if (boundTo(r.g(1).equals("Mobile") ? "mobile" : "email", to) != null) return Reply.err(3, to + " is bound to another account");
		store.sendCode(to);
		return done("code sent");
	}

	/** BindMobile/{"Code","Userid","Mobile"} and BindEmail/{"Code","Advtype","UserId","Email"}: binds the value whose sent code is Code. */
	Reply bind(Req r) {
		JSONObject q = JSON.parseObject(r.g(2));
		String field = r.g(1).equals("Mobile") ? "mobile" : "email", value = q.getString(r.g(1));
		JSONObject a = store.account(q.containsKey("Userid") ? q.getLongValue("Userid") : q.getLongValue("UserId"));
		if (a == null) return Reply.err(1, "no such account");
		if (value == null || !String.valueOf(store.sentCodes.get(value)).equals(q.getString("Code"))) return Reply.err(2, "wrong code");
		if (boundTo(field, value) != null) return Reply.err(3, value + " is bound to another account");
		store.sentCodes.remove(value);
		a.put(field, value);
		return done("ok");
	}

	private static Reply done(String msg) {
		return Reply.json(Reply.obj("code", 0, "msg", msg));
	}

	private JSONObject boundTo(String field, String value) {
		for (JSONObject a : store.accounts.values()) if (value.equalsIgnoreCase(a.getString(field))) return a;
		return null;
	}

	/** UpdateUser(HeadImg|Sex|PerSign|Name)/{...,"Token","UserId"}: the field of the token's own account; a nickname may change while ccname is 1, once. */
	Reply update(Req r) {
		JSONObject q = JSON.parseObject(r.g(2));
		long uid = q.getLongValue("UserId");
		JSONObject a = store.account(uid);
		if (a == null || !Long.valueOf(uid).equals(store.tokens.get(q.getString("Token")))) return Reply.err(2, "token invalid");
		switch (r.g(1)) {
		case "HeadImg":
			if (!headImgs.contains(q.getInteger("HeadImg"))) return Reply.err(1, "no such head image");
			a.put("headicon", String.valueOf(q.getInteger("HeadImg")));
			break;
		case "Sex":
			if (q.getInteger("UserSex") == null) return Reply.err(1, "UserSex is required");
			a.put("sex", q.getIntValue("UserSex"));
			break;
		case "PerSign":
			a.put("idiograph", q.getString("PerSign"));
			break;
		default: // Name
			if (a.getIntValue("ccname") != 1) return Reply.err(4, "the nickname can't be changed again");
			if (q.getString("UserName") == null || q.getString("UserName").isEmpty()) return Reply.err(1, "UserName is required");
			a.put("userName", q.getString("UserName"));
			a.put("ccname", 0);
		}
		return done("ok");
	}

	/** QueryUserHeadImgs/<json>: the head images every account may pick, id to image URL. */
	Reply headImgs(Req r) {
		JSONObject d = Reply.obj();
		for (int id : headImgs) d.put(String.valueOf(id), headImage(String.valueOf(id)));
		return Reply.ok(d);
	}

	/** The address of a head image, as the app builds it from a headicon (LocalAccountInfo.getHeadIconUrl). */
	static String headImage(String headicon) {
		return USERICON + headicon + ".jpg";
	}
}
