package com.mivetia.gpclient;

import android.os.Environment;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import standin.http.StandIn;
import standin.im.ImServer;

/**
 * The host's part of a start that Android does and Robolectric does not, run once in the sandbox before the
 * application is created: the stand-in servers, the app's native library, and Android's plain ClassLoader.parent.
 */
public final class Host {
	public static StandIn http;
	public static ImServer im;

	/** What a phone has at each start of the app and Robolectric resets: mounted storage, where the app keeps its files. */
	public static void device() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A phone's status bar over the top of its screen, which Robolectric leaves out unless asked (its SystemUi is not public). */
	public static void statusBar() throws ReflectiveOperationException {
		Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
		Method display = systemUi.getMethod("systemUiForDefaultDisplay");
		Method behavior = systemUi.getMethod("setStatusBarBehavior", Class.forName("org.robolectric.shadows.SystemUi$StatusBarBehavior"));
		Field standard = systemUi.getField("STANDARD_STATUS_BAR");
		display.setAccessible(true);
		behavior.setAccessible(true);
		standard.setAccessible(true);
		behavior.invoke(display.invoke(null), standard.get(null));
	}

	public static synchronized void prepare() throws Exception {
		if (http != null) return;
		// Robolectric turns GPApplication's System.loadLibrary into a no-op: load the library as Android would.
		for (String dir : System.getProperty("java.library.path").split(File.pathSeparator)) {
			File lib = new File(dir, System.mapLibraryName("LoginInterface"));
			if (lib.isFile()) System.load(lib.getAbsolutePath());
		}
		// Android's ClassLoader keeps its parent in a plain field (GPApplication.dexTool sets it); the JDK hides it.
		Class<?> reflection = Class.forName("jdk.internal.reflect.Reflection");
		VarHandle filter = MethodHandles.privateLookupIn(reflection, MethodHandles.lookup())
				.findStaticVarHandle(reflection, "fieldFilterMap", Map.class);
		Map<?, ?> hidden = new HashMap<>((Map<?, ?>) filter.get());
		hidden.remove(ClassLoader.class);
		filter.set(hidden);
		System.setProperty("javax.xml.parsers.SAXParserFactory", HostSAXParserFactory.class.getName());
		// The device trusts the HTTPS stand-in's own certificate, as a certificate the user installed.
		System.setProperty("javax.net.ssl.trustStore", new File(StandIn.class.getResource("/standin/tls.p12").toURI()).getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "standin");
		http = new StandIn().start();
		im = ImServer.start(0);
		java.util.function.BiPredicate<Long, String> seed = im.tokenCheck; // other IM users in tests log in with the seed's tokens
		im.tokenCheck = (id, password) -> password.equals(String.valueOf(http.store.sts.get(id)).replace('*', '+')) || seed.test(id, password);
		im.directory = id -> {
			JSONObject a = http.store.account(id);
			return a == null ? null : new String[] {a.getString("name"), a.getString("userName")};
		};
		System.setProperty("gpclient.im.host", "127.0.0.1");
		System.setProperty("gpclient.im.port", String.valueOf(im.port()));
	}
}
