// Stand-in for the HTTP services the app calls (MC, YY, PP, OG, GULU, update XML, SSO login, billing, Yeepay), run in-process by tests and the launcher.
package standin.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens on 127.0.0.1 at the given ports; by default 80 and 6080, the ports the app's URLs name. The app reaches
 * it by name through stubs/hosts (JVM option -Djdk.net.hosts.file=stubs/hosts). Requests are routed by path only,
 * since the code spells one service under several placeholder hosts. Usage: {@code new StandIn(8080).start()}.
 */
public class StandIn {
	public static final int[] DEFAULT_PORTS = {80, 6080};

	interface Route {
		Reply handle(Req r) throws IOException;
	}

	public final Store store = new Store();
	public final Pay pay = new Pay(store);
	private final int[] ports;
	private final Map<Pattern, Route> routes = new LinkedHashMap<>();
	private final List<HttpServer> servers = new ArrayList<>();
	private ExecutorService pool;

	public StandIn(int... ports) {
		this.ports = ports.length == 0 ? DEFAULT_PORTS : ports;
		Passport pp = new Passport(store);
		AppSrv yy = new AppSrv(store);
		Games games = new Games(store);
		Mclient mc = new Mclient(store, games);
		route("/index\\.php", mc::index);
		route("/gpclient_apk_ver\\.xml", mc::apkVer);
		route("/files/([\\w.-]+)", mc::file);
		route("/11general/usericon/[\\w.-]+", mc::image);
		route("/YYMEAppSrv/Account/QueryAccountInfoById", yy::accountInfo);
		route("/YYMEAppSrv/Account/QueryAccountInfoByOther/(.+)/([123])", new AccountLookup(store)::byOther);
		route("/YYMEAppSrv/Account/QueryAccountExInfoById/(\\d+)", yy::accountExInfo);
		route("/YYMEAppSrv/Billing/QueryUserBilling/(\\d+)/(.+)", yy::billing);
		route("/YYMEAppSrv/Comment/QueryCommentListByUserId", yy::commentsByUser);
		route("/YYMEAppSrv/Comment/QueryCommentListPagerById/(\\d+)/(\\d+)/(\\d+)/(\\d+)", store.community::thingComments);
		route("/YYMEAppSrv/Comment/SendComment", store.community::sendComment);
		route("/YYMEAppSrv/query/taskcount/(\\d+)", yy::taskCount);
		AccountSrv acc = new AccountSrv(store);
		route("/YYMEAppSrv/Account/Send(Mobile|Email)Code/(.+)", acc::sendCode);
		route("/YYMEAppSrv/Account/Bind(Mobile|Email)/(.+)", acc::bind);
		route("/YYMEAppSrv/Account/UpdateUser(HeadImg|Sex|PerSign|Name)/(.+)", acc::update);
		route("/YYMEAppSrv/Account/QueryUserHeadImgs/(.+)", acc::headImgs);
		route("/YYMEPassport/Simulator", pp::simulator);
		route("/Simulator/checktoken/(.+)", pp::checkToken);
		route("/simulator/(\\d+)/(\\w+)", pp::swapSt);
		route("/sso/login", pp::ssoLogin);
		route("/gift/my", new Gifts(store)::my);
		route("(?i)/war3/gamelist", games::war3);
		route("(?i)/app/gamelist", games::all);
		route("/app/GetNewApps", games::newApps);
		route("/app/GetAllowBookingAppList", games::bookable);
		route("/app/AppBookingDownload", games::book);
		route("/SimulatorAssistant/GetMarketAppsInfos", games::marks);
		route("/app/GetGameInfo", games::info);
		route("/app/GameImages", games::images);
		route("/gift/(all|inapp)", games::gifts);
		route("/gift/receive", games::receive);
		route("/apk/([\\w.-]+\\.apk)", games::apk);
		route("/YYMEAppSrv/task/QueryTaskByGameId/(\\d+)/(\\d+)/(\\d+)", games::tasks);
		route("/YYMEAppSrv/task/TaskAward/(.+)", games::award);
		route("/app/appmain/config", new Gulu(store)::config);
		Videos v = new Videos(store);
		route("/YYMEAppSrv/Video/QueryVideoListPager/(\\d+)/(\\d+)/(\\d+)/(\\d+)/(\\d+)/(\\d+)", v::list);
		route("/YYMEAppSrv/Video/QueryVideoSearchPrerList/(\\d+)", v::filters);
		route("/YYMEAppSrv/Video/QueryVideoDetailById/(\\d+)/(\\d+)", v::detail);
		route("/YYMEAppSrv/Video/WatchVideo/(.+)", v::watch);
		route("/YYMEAppSrv/Video/UpVideo/(.+)", v::like);
		route("/YYMEAppSrv/Video/AttentFamou/(.+)", v::follow);
		route("/media", v::media);
		route("/files/video/(\\w+)\\.mp4", v::file);
		route("/app/HasGift", v::hasGift);
		route("/taskapi/yy/video/(.+)", v::played);
		route("/app/Order/CreateBillingOrder", pay::createOrder);
		route("/Yeepay", pay::yeepay);
		Qiniu qiniu = new Qiniu();
		route("/", qiniu::upload);
		route("/im-files/(.+)", qiniu::file);
	}

	private void route(String regex, Route r) {
		routes.put(Pattern.compile(regex), r);
	}

	public StandIn start() throws IOException {
		pool = Executors.newCachedThreadPool();
		for (int port : ports) {
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			s.createContext("/", this::serve);
			s.setExecutor(pool);
			s.start();
			servers.add(s);
		}
		if (ports == DEFAULT_PORTS) { // and 443: one call of the app (get_near_user_list) goes over https
			HttpServer s;
			try {
				s = Nearby.https();
			} catch (Exception e) {
				throw new IOException(e);
			}
			s.createContext("/", this::serve);
			s.setExecutor(pool);
			s.start();
			servers.add(s);
			Dns.start();
		}
		return this;
	}

	public void stop() {
		for (HttpServer s : servers) s.stop(0);
		servers.clear();
		if (pool != null) pool.shutdownNow();
	}

	private void serve(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			reply = dispatch(new Req(ex));
		} catch (Exception e) {
			reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes());
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		reply.headers.forEach(ex.getResponseHeaders()::set);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			for (int i = 0, n = reply.pace > 0 ? reply.pace : reply.body.length; i < reply.body.length; i += n) {
				out.write(reply.body, i, Math.min(n, reply.body.length - i));
				if (reply.pace > 0) {
					out.flush();
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}
	}

	Reply dispatch(Req r) throws IOException {
		for (Map.Entry<Pattern, Route> e : routes.entrySet()) {
			Matcher m = e.getKey().matcher(r.path);
			if (m.matches()) {
				r.match = m;
				return e.getValue().handle(r);
			}
		}
		return Reply.notFound("no service at " + r.host + r.path);
	}

	/** Runs the stand-in until the process ends; the arguments are the ports (default 80 6080). */
	public static void main(String[] args) throws IOException {
		new StandIn(Arrays.stream(args).mapToInt(Integer::parseInt).toArray()).start();
	}
}
