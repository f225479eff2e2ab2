/*
 * Robolectric tests that drive the app's in-app web pages through real taps. newsPage signs in,
 * opens one news article from the home feed and waits until it is laid out, and most tests here
 * start from it. Robolectric's WebView runs no page script. The tests therefore read the shadow's
 * last loaded URL, and they call the WebViewClient and the registered JavaScript interface
 * directly, as a loaded page would. The tabbed-pages test goes through the centre's wealth and
 * task screens and then the main screen's war3 tab. Started activities are read back through
 * Center helpers.
 */
package com.mivetia.gpclient.center;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.mivetia.gpclient.App;
import com.mivetia.gpclient.GpTestRunner;
import com.mivetia.gpclient.Host;
import com.mivetia.gpclient.activitys.MainActivity;
import com.mivetia.gpclient.activitys.MyCenterActivity;
import com.mivetia.gpclient.activitys.WebActivity;
import com.mivetia.gpclient.download.DownloadManager;
import com.mivetia.gpclient.fragment.WebFragment;
import com.mivetia.gpclient.logic.InJavaScriptLocalObj;
import com.mivetia.gpclient.model.MsgItem;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.yyjoy.gpclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.mivetia.gpclient.center.Center.openedName;
import static com.mivetia.gpclient.center.Center.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(GpTestRunner.class)
public class WebPagesTest {

	/** The news item of the home feed, opened as a user taps it; the page loads (the web view's part). */
	private static WebActivity newsPage() {
		// The feed is searched only after App.run, so the items that arrive after sign-in are
		// already in the adapter.
		MainActivity main = App.signIn("player1", "123456");
		App.run(3000);
		ListView list = main.findViewById(R.id.message_main_listview);
		ListAdapter items = list.getAdapter();
		// Rows that are not MsgItem are skipped by the instanceof check, and the loop stops at the
		// first title match; if no row matches, no click is made.
		for (int p = 0; p < items.getCount(); p++) {
			if (items.getItem(p) instanceof MsgItem && "Season 3 ladder opens".equals(((MsgItem) items.getItem(p)).getTitle())) {
				// performItemClick with a null view still goes through the list's item-click
				// listener, as a tap would.
				list.performItemClick(null, p, items.getItemId(p));
				break;
			}
		}
		WebActivity web = App.until(WebActivity.class, 5000);
		WebView view = Center.webView(web);
		assertEquals("http://www.gamehub.example/news/7001.html", shadowOf(view).getLastLoadedUrl());
		// Nothing really loads here, so onPageFinished is fired by hand with the loaded URL; this
		// runs the page-finished handling whose injected script the next test checks.
		shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
		App.run(100);
		// A height above zero shows the web view was laid out on screen and is not only created.
		assertTrue("page shows", web.findViewById(R.id.id_web_activity_webView).getHeight() > 0);
		return web;
	}

	@Test
	public void newsPageCollectsCommentsAndShares() {
		WebActivity web = newsPage();
		WebView view = Center.webView(web);
		// After the page finishes, the last loaded URL is the injected javascript: script rather
		// than the article URL, and that script must route images to the bridge's openImg.
		assertTrue(shadowOf(view).getLastLoadedUrl().contains("window.javascriptinterface.yiyiWeb2App_openImg")); // images open in the app
		EditText comment = web.findViewById(R.id.id_web_activity_edittext_write);
		// A one-letter comment is refused with the comment_input_out toast and is not sent; the
		// longer text that follows goes through.
		comment.setText("G");
		web.findViewById(R.id.id_web_activity_send).performClick();
		assertEquals(web.getString(R.string.comment_input_out), ShadowToast.getTextOfLatestToast());
		comment.setText("Good luck to all teams");
		web.findViewById(R.id.id_web_activity_send).performClick();
		toast(web.getString(R.string.comment_send_ok));
		// The comment reaches the server data in Host.http.store, with its text under cmtContent.
		assertTrue(Host.http.store.comments.stream().anyMatch(c -> "Good luck to all teams".equals(c.getString("cmtContent"))));
		// The page is then updated in place by a prependComm script call that carries the comment,
		// not by a reload.
		assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("javascript:prependComm(") && shadowOf(view).getLastLoadedUrl().contains("Good luck"));
		// Collect, cancel collect and share are each picked from the top bar's menu by their
		// string, and each step has its own result.
		Center.menu(web, R.id.id_web_topbar, web.getString(R.string.top_menu_message_shou));
		toast(web.getString(R.string.collect_success));
		Center.menu(web, R.id.id_web_topbar, web.getString(R.string.cancel_top_menu_message_shou));
		toast(web.getString(R.string.web_cancel_coll));
		Center.menu(web, R.id.id_web_topbar, web.getString(R.string.top_menu_message_share));
		App.run(500);
		// The share step opens a fragment whose class has the simple name ShareActionSheet; it is
		// matched by name only.
		assertTrue(web.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f.getClass().getSimpleName().equals("ShareActionSheet")));
	}

	@Test
	public void aLinkToAnotherSiteOpensInTheBrowserWithoutTheBridge() {
		WebActivity web = newsPage();
		WebView view = Center.webView(web);
		// Loading the article again makes it the view's current URL, so the link handling below
		// judges the two links against the article's site.
		view.loadUrl("http://www.gamehub.example/news/7001.html"); // Robolectric's getUrl gives the last script run, a phone's the page shown
		// A link on the same site is loaded in this WebView, so it becomes the last loaded URL.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.gamehub.example/news/7002.html");
		assertEquals("http://www.gamehub.example/news/7002.html", shadowOf(view).getLastLoadedUrl());
		// A link to another host is not loaded here: the last URL stays on the 7002 page, and an
		// ACTION_VIEW intent for the link is sent out instead.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.elsewhere.example/page.html");
		App.run(100);
		assertEquals("http://www.gamehub.example/news/7002.html", shadowOf(view).getLastLoadedUrl());
		Intent browser = App.outside.get(App.outside.size() - 1);
		// Action and data are joined into one string, so a failing assert shows both.
		assertEquals(Intent.ACTION_VIEW + " " + Uri.parse("http://www.elsewhere.example/page.html"), browser.getAction() + " " + browser.getData());
	}

	/** The pages the web tabs of these fragments (and of their children) loaded. */
	private static List<String> tabUrls(List<Fragment> fragments) {
		List<String> urls = new ArrayList<>();
		for (Fragment f : fragments) {
			// A WebFragment with a view gives the URL of the WebView inside its pull-to-refresh
			// wrapper. Any other fragment that is added is searched through its child fragments,
			// so tabs nested at any depth are found. A WebFragment without a view, and a fragment
			// that is not added, add nothing.
			if (f instanceof WebFragment && f.getView() != null) {
				urls.add(shadowOf(((PullToRefreshWebView) f.getView().findViewById(R.id.id_web_activity_webView)).getRefreshableView()).getLastLoadedUrl());
			} else if (f.isAdded()) {
				urls.addAll(tabUrls(f.getChildFragmentManager().getFragments()));
			}
		}
		return urls;
	}

	@Test
	public void tabbedPagesOfTheCentreAndWar3WebTabs() {
		MainActivity main = App.signIn("player1", "123456");
		MyCenterActivity c = App.centre(main);
		// The wealth entry opens a WebActivity whose ViewPager has two pages and starts on the
		// second (index 1). Both tab URLs must already be loaded, not only the one shown.
		c.findViewById(R.id.id_fragmentmine_rl_wealth).performClick();
		WebActivity wealth = App.until(WebActivity.class, 5000);
		App.run(500);
		assertEquals(2, ((ViewPager) wealth.findViewById(R.id.id_web_muliple_viewpage)).getAdapter().getCount());
		assertEquals(1, ((ViewPager) wealth.findViewById(R.id.id_web_muliple_viewpage)).getCurrentItem());
		assertTrue(tabUrls(wealth.getSupportFragmentManager().getFragments()).containsAll(List.of("http://www.portal.example/App_android/wealthyaodou.html",
				"http://www.portal.example/App_android/wealthtb.html")));
		// At least one WebFragment must be laid out with a height.
		assertTrue("page shows", wealth.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof WebFragment
				&& f.getView().findViewById(R.id.id_web_activity_webView).getHeight() > 0));
		// Finishing the wealth screen goes back to the centre, whose task entry opens a second
		// tabbed WebActivity that is checked for its task page.
		wealth.finish();
		App.until(MyCenterActivity.class, 3000).findViewById(R.id.id_fragmentmine_rl_task).performClick();
		WebActivity tasks = App.until(WebActivity.class, 5000);
		App.run(500);
		assertTrue(tabUrls(tasks.getSupportFragmentManager().getFragments()).contains("http://www.portal.example/App_android/task.html"));
		tasks.finish();
		// Closing the centre goes back to the main screen. There the war3 tab's web page sits
		// among the main activity's own fragments, so tabUrls is given those fragments.
		App.until(MyCenterActivity.class, 3000).finish();
		App.until(MainActivity.class, 3000).findViewById(R.id.id_main_page_war_layout).performClick();
		assertTrue(App.runUntil(() -> tabUrls(main.getSupportFragmentManager().getFragments()).contains("http://www.gamehub.example/war3/news.html"), 8000));
		App.run(100);
		assertTrue("page shows", App.find(main.getWindow().getDecorView(), PullToRefreshWebView.class).getHeight() > 0);
	}

	@Test
	public void jsBridgeDoesWhatAPageAsks() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, where downloads go
		WebActivity web = newsPage();
		// The bridge is taken from the shadow under the name javascriptinterface, the same name
		// the injected page script calls.
		InJavaScriptLocalObj js = (InJavaScriptLocalObj) shadowOf(Center.webView(web)).getJavascriptInterface("javascriptinterface");
		// LoginCheck answers JSON with the signed-in account's id and the token held in
		// LocalAccountInfo.
		JSONObject login = JSON.parseObject(js.yiyiWeb2App_LoginCheck("{\"need_login\":true}"));
		assertEquals("10001 " + LocalAccountInfo.accountToken, login.getString("userid") + " " + login.getString("token"));
		// Three bridge answers are joined into one string and checked with a single assert.
		assertEquals("10001 official 1.0", js.yiyiWeb2App_LoginUserId("") + " " + js.yiyiWeb2App_getChannel() + " " + js.yiyiWeb2App_getAppVer());
		js.yiyiWeb2App_showToast("Signed up");
		assertEquals("Signed up", ShadowToast.getTextOfLatestToast());
		// Each open call below starts one activity; their names are read back in one go
		// afterwards.
		js.yiyiWeb2App_openCommentActivity("1", "7001", "News");
		js.yiyiWeb2App_openFriendCardActivity(10009);
		js.yiyiWeb2App_openChatActivity("10002", "guest2002");
		js.yiyiWeb2App_openVideoPlayActivity(3001, "Moon elf rush");
		js.yiyiWeb2App_openDownloadMgrActivity("");
		js.yiyiWeb2App_openAppGameDetail("501");
		js.yiyiWeb2App_openWebActivity("Rules", "http://www.gamehub.example/rules.html", "", "");
		js.yiyiWeb2App_openImg("http://static.gamecdn.example/a.png,http://static.gamecdn.example/b.png", "1");
		js.yiyiWeb2App_openOtherCommentsActivity("10002");
		js.yiyiWeb2App_openPayActivity("2");
		js.yiyiWeb2App_openActivity("com.mivetia.gpclient.activitys.MyGiftBageActivity", "{}");
		js.yiyiWeb2App_openApp(web.getPackageName());
		StringBuilder opened = new StringBuilder();
		// Each name is inserted at the front, so the loop rebuilds the order of the calls, and the
		// result ends with a space after the last name.
		for (String s; (s = openedName()) != null; ) opened.insert(0, s + " "); // the latest comes first
		// This is the expected order for the calls above: the download-manager call opens
		// DownloadedActivity, the video call opens BDVideoPlayerAcivity as spelled, and opening
		// the app's own package opens WelcomeActivity.
		assertEquals("CommentActivity FriendCardActivity ChatActivity BDVideoPlayerAcivity DownloadedActivity MobileGameDetailActivity WebActivity "
				+ "ImageShowActivity OtherCommentsActivity PayCenterActivity MyGiftBageActivity WelcomeActivity ", opened.toString());
		js.yiyiWeb2App_openChatActivity("guest", "guest2002"); // not a user id
		js.yiyiWeb2App_openImg("http://static.gamecdn.example/a.png", "first"); // not an index
		// Neither bad call started anything, so nothing is left to read.
		assertNull(openedName());
		// isInstalled answers "ok" for this app's own package and "error" for a package that is
		// not installed.
		assertEquals("ok error", js.yiyiWeb2App_isInstalled(web.getPackageName()) + " " + js.yiyiWeb2App_isInstalled("com.example.herotales"));
		// The call returns 1, and the wait lasts until DownloadManager holds the task under the
		// package key and that task has a local file path set.
		int added = js.yiyiWeb2App_addGameDownloadTask("http://mclient.gamehub.example/files/splash.png", "", "Hero Tales", "", "501", "com.example.herotales");
		assertEquals(1, added);
		assertTrue(App.runUntil(() -> DownloadManager.getInstance().getDownloadTask(1, "com.example.herotales") != null
				&& DownloadManager.getInstance().getDownloadTask(1, "com.example.herotales").getStrLocalFile() != null, 10000));
		// installApp then sends an intent typed as an Android package archive for the downloaded
		// file.
		js.yiyiWeb2App_installApp("com.example.herotales");
		Intent install = Center.opened();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// An accelerometer is added to the shadow SensorManager before openShake, so the bridge
		// has a sensor to listen to. The event with 20 on the x axis counts as a shake and calls
		// yiyiApp2Web_shakeOK in the page.
		SensorManager sensors = (SensorManager) web.getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(acc);
		js.yiyiWeb2App_openShake("1", "0");
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] {20f, 0f, 9.8f}).build());
		assertEquals("javascript:yiyiApp2Web_shakeOK()", shadowOf(Center.webView(web)).getLastLoadedUrl());
		// close finishes the activity that hosts the page.
		js.yiyiWeb2App_close();
		assertTrue(web.isFinishing());
	}
}
