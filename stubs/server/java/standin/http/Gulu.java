// Stand-in for the GULU remote config (api.gulu.tv/app/appmain/config?key=K): each reply carries the key's config as a JSON string in "config".
package standin.http;

import com.alibaba.fastjson.JSON;

class Gulu {
	private final Store store;

	Gulu(Store store) {
		this.store = store;
	}

	Reply config(Req r) {
		Object c = store.gulu.get(r.p("key"));
		if (c == null) return Reply.notFound("no config " + r.p("key"));
		return Reply.json(Reply.obj("key", r.p("key"), "config", c instanceof String ? c : JSON.toJSONString(c)));
	}
}
