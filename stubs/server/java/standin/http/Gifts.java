// Stand-in for the gift service (OG: opengift.<d> and gifts.portal.example, gift/...): the gift codes accounts have claimed.
package standin.http;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class Gifts {
	private final Store store;

	Gifts(Store store) {
		this.store = store;
	}

	/** gift/my?userId=&platform=&pIndex=&pSize=: total and one page of the account's gifts (platform 0 means all, pSize 0 only the total). */
	Reply my(Req r) {
		JSONObject a = store.account(r.l("userId", 0));
		if (a == null) return Reply.err(1, "no such account");
		long platform = r.l("platform", 0);
		List<JSONObject> mine = new ArrayList<>();
		for (JSONObject g : a.getJSONArray("gifts").toJavaList(JSONObject.class)) {
			if (platform == 0 || g.getLongValue("platform") == platform) {
				JSONObject c = (JSONObject) g.clone();
				c.put("account_id", a.getLongValue("userId"));
				mine.add(c);
			}
		}
		return Reply.ok(Reply.obj("total", mine.size(), "gifts", Store.page(mine, r.l("pIndex", 1), r.l("pSize", 0))));
	}
}
