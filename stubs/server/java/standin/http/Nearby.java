// Part of the HTTP stand-in: MC get_near_user_list (people near me) and its HTTPS listener (the app asks for it over https).
package standin.http;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

class Nearby {
	/** Each user's last reported place: account_id, lat, lng (degrees) and text (the user's info JSON). */
	final Map<String, JSONObject> places = new ConcurrentHashMap<>();

	Nearby() {
		for (Object o : Store.seed("nearby.json").getJSONArray("nearby")) places.put(((JSONObject) o).getString("account_id"), (JSONObject) o);
	}

	/**
	 * get_near_user_list?account_id=&lat=&lng=&page_index=&text=: keeps the caller's place and lists the others, nearest first,
	 * 10 a page, each with its distance in km. The app sends the latitude as lng and the longitude as lat.
	 */
	Reply list(Req r) {
		double lat = Double.parseDouble(r.p("lng")), lng = Double.parseDouble(r.p("lat"));
		places.put(r.p("account_id"), Reply.obj("account_id", r.p("account_id"), "lat", lat, "lng", lng, "text", r.p("text")));
		List<JSONObject> near = new ArrayList<>();
		for (JSONObject p : places.values())
			if (!p.getString("account_id").equals(r.p("account_id")))
				near.add(Reply.obj("account_id", p.getString("account_id"), "distance", String.valueOf(km(lat, lng, p.getDoubleValue("lat"), p.getDoubleValue("lng"))), "text", p.getString("text")));
		near.sort(Comparator.comparingDouble(p -> Double.parseDouble(p.getString("distance"))));
		int from = (int) Math.max(0, (r.l("page_index", 1) - 1) * 10);
		return Reply.ok(new JSONArray(new ArrayList<>(near.subList(Math.min(from, near.size()), Math.min(from + 10, near.size())))));
	}

	private static double km(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	/** An HTTPS listener on 443 with the stand-in's own certificate for mclient.example (data/standin/tls.p12, password "standin"). */
	static HttpsServer https() throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = Store.resource("tls.p12")) {
			ks.load(in, "standin".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "standin".toCharArray());
		// Under Robolectric, Conscrypt stands first among the providers and the JDK's own TLS then fails: serve with Conscrypt too.
		SSLContext ssl;
		try {
			ssl = SSLContext.getInstance("TLS", (java.security.Provider) Class.forName("org.conscrypt.OpenSSLProvider").getConstructor().newInstance());
		} catch (ClassNotFoundException e) {
			ssl = SSLContext.getInstance("TLS");
		}
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		s.setHttpsConfigurator(new HttpsConfigurator(ssl));
		return s;
	}
}
