// Part of the HTTP stand-in for the app's services: one answer (status, content type, body) and the JSON envelopes the app reads.
package standin.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

public class Reply {
	final int status;
	final String type;
	final byte[] body;
	/** When above 0, the body goes out this many bytes at a time, 50 ms apart (a slow download). */
	int pace;
	/** More headers of the answer (e.g. Content-Range). */
	final java.util.Map<String, String> headers = new java.util.LinkedHashMap<>();

	Reply(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
	}

	static Reply json(Object o) {
		return new Reply(200, "application/json; charset=utf-8", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
	}

	static Reply xml(String s) {
		return new Reply(200, "text/xml; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	/** The services' envelope: code 0 means success, "data" holds the answer. */
	static Reply ok(Object data) {
		return json(obj("code", 0, "msg", "ok", "data", data));
	}

	static Reply err(int code, String msg) {
		return json(obj("code", code, "msg", msg));
	}

	static Reply notFound(String what) {
		return new Reply(404, "application/json; charset=utf-8", JSON.toJSONString(obj("code", 404, "msg", what)).getBytes(StandardCharsets.UTF_8));
	}

	/** An ordered JSON object from name, value pairs. */
	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}
}
