// Stand-in for the billing service (CreateBillingOrder) and the Yeepay pay service (pay.<d>/Yeepay), because a real
// one takes money: it looks cards up by their bins, binds and unbinds cards, and answers every payment unpaid.
package standin.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Yeepay requests carry token, userid, behave and data: the behave's fields as JSON, AES/ECB/PKCS5 under the MD5 hex
 * of the token ('|' read as '_'), in Base64. Answers are {code, message, data} with data encrypted the same way;
 * a refusal of the pay service itself stands in data as {error_code, error_msg}.
 */
public class Pay {
	/** Off: a confirmed payment is answered unpaid. Only a test turns it on, to show the paid path. */
	public volatile boolean paid;
	/** Card number prefix, bank name and card type (1 debit, 2 credit) of the cards the service knows. */
	private final List<JSONObject> bins;
	/** Bound cards: userid, bindid, cardno, phone. */
	public final List<JSONObject> binds;
	/** Platform orders by id: userid, amount (yuan), apporderid, paytype, bindid once a payment is asked, yborderid once paid. */
	public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
	private final AtomicLong ids = new AtomicLong(1000);
	private final Store store;

	Pay(Store store) {
		this.store = store;
		JSONObject seed = Store.seed("pay.json");
		bins = seed.getJSONArray("bins").toJavaList(JSONObject.class);
		binds = new CopyOnWriteArrayList<>(seed.getJSONArray("binds").toJavaList(JSONObject.class));
	}

	/** app/Order/CreateBillingOrder?userid=&token=&apporderid=&paytype=&amount=: the new platform order id as data. */
	Reply createOrder(Req r) {
		Long uid = store.tokens.get(r.p("token"));
		if (uid == null || uid != r.l("userid", -1)) return Reply.err(1, "token invalid");
		if (r.l("amount", 0) <= 0) return Reply.err(2, "amount must be positive");
		String id = "P" + ids.incrementAndGet();
		orders.put(id, Reply.obj("userid", uid, "amount", r.l("amount", 0), "apporderid", r.p("apporderid"), "paytype", r.p("paytype")));
		return Reply.ok(id);
	}

	/** Yeepay?token=&userid=&behave=&data=. */
	Reply yeepay(Req r) throws IOException {
		Long uid = store.tokens.get(r.p("token"));
		if (uid == null || uid != r.l("userid", -1)) return Reply.json(Reply.obj("code", 1, "message", "token invalid"));
		String key = md5(r.p("token").replace("|", "_"));
		JSONObject in = JSON.parseObject(aes(Cipher.DECRYPT_MODE, key, r.p("data")));
		Object out;
		switch (r.p("behave")) {
		case "QUERYBANKCARD":
			out = lookup(in.getString("cardno"));
			break;
		case "GETUSERBINDBANKCARDS": {
			List<JSONObject> mine = new ArrayList<>();
			for (JSONObject b : binds) {
				String no = b.getString("cardno");
				if (b.getLongValue("userid") == uid) mine.add(Reply.obj("bindid", b.getString("bindid"), "card_top", no.substring(0, 6),
						"card_last", no.substring(no.length() - 4), "card_name", lookup(no).getString("bankname"), "phone", b.getString("phone")));
			}
			out = mine.isEmpty() ? null : mine;
			break;
		}
		case "PAYBYDEBITCARD":
		case "PAYBYCREDITCARD": {
			boolean debit = r.p("behave").equals("PAYBYDEBITCARD");
			JSONObject order = order(uid, in), card = lookup(in.getString("cardno"));
			String[] need = debit ? new String[] {"owner", "idcard", "phone"} : new String[] {"validthru", "cvv2", "phone"};
			boolean filled = true;
			for (String n : need) filled &= !in.getString(n).isBlank();
			if (order == null) out = refusal("1001", "订单无效");
			else if (card.getIntValue("isvalid") != 1 || card.getIntValue("cardtype") != (debit ? 1 : 2)) out = refusal("1002", "卡信息有误");
			else if (!filled) out = refusal("1003", "持卡人信息不完整");
			else out = ask(order, in, bind(uid, in.getString("cardno"), in.getString("phone")));
			break;
		}
		case "PAYWITHBINDBANKCARD": {
			JSONObject order = order(uid, in), card = boundCard(uid, in.getString("bindid"));
			out = order == null ? refusal("1001", "订单无效") : card == null ? refusal("1004", "未绑定该卡") : ask(order, in, card);
			break;
		}
		case "CONFIRM": {
			JSONObject order = orders.get(String.valueOf(in.getString("orderid")));
			if (order == null || order.getLongValue("userid") != uid || !order.containsKey("bindid")) out = refusal("1001", "订单无效");
			else if (!paid) out = refusal("1005", "支付未完成");
			else {
				order.putIfAbsent("yborderid", "YB" + ids.incrementAndGet());
				out = Reply.obj("orderid", in.getString("orderid"), "yborderid", order.getString("yborderid"));
			}
			break;
		}
		case "UNBINDUSERBANKCARD": {
			JSONObject card = boundCard(uid, in.getString("bindid"));
			if (card == null) return Reply.json(Reply.obj("code", 2, "message", "no such card"));
			binds.remove(card);
			out = null;
			break;
		}
		default:
			return Reply.json(Reply.obj("code", 3, "message", "unknown behave " + r.p("behave")));
		}
		return Reply.json(Reply.obj("code", 0, "message", "ok", "data", out == null ? "" : aes(Cipher.ENCRYPT_MODE, key, JSON.toJSONString(out))));
	}

	/** A card number of 16 to 19 digits under a known bin is valid. */
	private JSONObject lookup(String cardno) {
		for (JSONObject b : bins) {
			if (cardno != null && cardno.matches("\\d{16,19}") && cardno.startsWith(b.getString("prefix"))) {
				return Reply.obj("cardno", cardno, "bankname", b.getString("bankname"), "cardtype", b.getIntValue("cardtype"), "isvalid", 1);
			}
		}
		return Reply.obj("cardno", cardno, "isvalid", 0);
	}

	/** The user's unpaid order named in the request, when the amount (in fen) is the order's. */
	private JSONObject order(long uid, JSONObject in) {
		JSONObject o = orders.get(String.valueOf(in.getString("orderid")));
		if (o == null || o.getLongValue("userid") != uid || o.containsKey("yborderid") || in.getLongValue("amount") != o.getLongValue("amount") * 100) return null;
		return o;
	}

	private JSONObject boundCard(long uid, String bindid) {
		for (JSONObject b : binds) if (b.getLongValue("userid") == uid && b.getString("bindid").equals(bindid)) return b;
		return null;
	}

	private JSONObject bind(long uid, String cardno, String phone) {
		for (JSONObject b : binds) if (b.getLongValue("userid") == uid && b.getString("cardno").equals(cardno)) return b;
		JSONObject b = Reply.obj("userid", uid, "bindid", "B" + ids.incrementAndGet(), "cardno", cardno, "phone", phone);
		binds.add(b);
		return b;
	}

	/** The payment is asked with that card: confirmed without an SMS code. */
	private static JSONObject ask(JSONObject order, JSONObject in, JSONObject card) {
		order.put("bindid", card.getString("bindid"));
		return Reply.obj("orderid", in.getString("orderid"), "smsconfirm", "0", "otherParamsNeed", "", "phone", card.getString("phone"));
	}

	private static JSONObject refusal(String code, String msg) {
		return Reply.obj("error_code", code, "error_msg", msg);
	}

	private static String md5(String s) throws IOException {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private static String aes(int mode, String key, String text) throws IOException {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
			if (mode == Cipher.ENCRYPT_MODE) return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
			return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}
}
