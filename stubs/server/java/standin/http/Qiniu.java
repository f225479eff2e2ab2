// Part of the HTTP stand-in: Qiniu's form upload (the Qiniu SDK posts to upload.qiniu.com/) and the uploaded files, which the IM
// stand-in's download URLs (http://localhost/im-files/<key>) name. Upload tokens are Qiniu-shaped: ak:sign:policy (JSON scope, deadline).
package standin.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Qiniu {
	private static final String AK = "standin", BUCKET = "im-files";
	static final Map<String, byte[]> files = new ConcurrentHashMap<>();

	/** A token that lets one upload of that key until the deadline (seconds). */
	public static String token(String key, long deadline) {
		String policy = b64(JSON.toJSONString(Reply.obj("scope", BUCKET + ":" + key, "deadline", deadline)).getBytes(StandardCharsets.UTF_8));
		return AK + ":" + sign(policy) + ":" + policy;
	}

	/** POST / (multipart: token, key, file): stores the file under the key the token grants; answers {hash, key}. */
	Reply upload(Req r) {
		String form = new String(r.raw, StandardCharsets.ISO_8859_1), boundary = form.substring(0, form.indexOf("\r\n"));
		Map<String, String> f = new java.util.HashMap<>();
		for (String part : form.split(Pattern.quote(boundary))) {
			Matcher m = Pattern.compile("(?s)Content-Disposition: form-data; name=\"([^\"]+)\".*?\r\n\r\n(.*)\r\n$").matcher(part);
			if (m.find()) f.put(m.group(1), m.group(2));
		}
		String[] t = String.valueOf(f.get("token")).split(":");
		JSONObject policy = t.length == 3 && sign(t[2]).equals(t[1]) ? JSON.parseObject(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8)) : null;
		if (policy == null || policy.getLongValue("deadline") < System.currentTimeMillis() / 1000) return qiniu(401, Reply.obj("error", "bad token"));
		String key = policy.getString("scope").substring(BUCKET.length() + 1);
		if (f.containsKey("key") && !f.get("key").equals(key)) return qiniu(403, Reply.obj("error", "key doesn't match with scope"));
		byte[] data = String.valueOf(f.get("file")).getBytes(StandardCharsets.ISO_8859_1);
		files.put(key, data);
		return qiniu(200, Reply.obj("hash", b64(sha1(data)), "key", key));
	}

	/** GET /im-files/<key>: an uploaded file. */
	Reply file(Req r) {
		byte[] data = files.get(r.match.group(1));
		return data == null ? Reply.notFound("no file " + r.match.group(1)) : new Reply(200, "application/octet-stream", data);
	}

	private static Reply qiniu(int status, JSONObject o) {
		Reply reply = new Reply(status, "application/json", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
		reply.headers.put("X-Reqid", Long.toHexString(System.nanoTime()));
		return reply;
	}

	private static byte[] sha1(byte[] data) {
		try {
			return MessageDigest.getInstance("SHA-1").digest(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String sign(String policy) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(AK.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			return b64(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String b64(byte[] b) {
		return Base64.getUrlEncoder().encodeToString(b);
	}
}
