/*
 * Checks the home feed and sharing from it: the merged list, paging and pull-to-refresh, chat and
 * mailbox entries, a source's detail page, the hot-new screen, and sharing and collecting from a
 * news page. Tests add data to Host.http.store, or push it through Im and Host.im, before or after
 * App.signIn. They then read the results back from that store (shares, favorites), from ShareSDK's
 * recorded calls, and from Robolectric's toast, dialog and popup shadows. The helpers shared,
 * menu, feed and pull do a store lookup, a popup pick, a JSON feed build and a synthetic drag.
 */
package com.mivetia.gpclient.feed;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.mivetia.gpclient.App;
import com.mivetia.gpclient.GpTestRunner;
import com.mivetia.gpclient.Host;
import com.mivetia.gpclient.activitys.DrawerDetailActivity;
import com.mivetia.gpclient.activitys.HotNewActivity;
import com.mivetia.gpclient.activitys.MainActivity;
import com.mivetia.gpclient.activitys.WebActivity;
import com.mivetia.gpclient.im.Im;
import com.mivetia.gpclient.im.logic.ImOsManager;
import com.mivetia.gpclient.im.activitys.FriendsActivity;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.yyjoy.gpclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(GpTestRunner.class)
public class FeedShareTest {

	/**
	 * True as soon as one logged share has both the given share_channel and source_name; false
	 * when none does.
	 */
	private static boolean shared(String channel, String name) {
		for (JSONObject s : Host.http.store.community.shares)
			if (channel.equals(s.getString("share_channel")) && name.equals(s.getString("source_name"))) return true;
		return false;
	}

	/** The top-right menu of a news page, and its item with that text. */
	private static void menu(Activity web, String item) {
		((CommonTopBar) web.findViewById(R.id.id_web_topbar)).mRightTextView.performClick();
		// The popup is the last window that the application shadow saw, so this lookup must follow
		// the click that opens it.
		PopupWindow pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Ui.tap(pop.getContentView(), item);
	}

	@Test
	public void feedMergesHomeHotAndOwnItemsAndOpensNews() {
		MainActivity main = App.signIn("player1", "123456");
		Ui.await(main, "Server maintenance tonight"); // GULU app_hot_msg
		Ui.await(main, "Tournament desk"); // a sourced feed of this account
		Ui.await(main, main.getString(R.string.message_main_task_title)); // the app's own task entry
		Ui.tap(main, "Season 3 ladder opens");
		App.until(WebActivity.class, 5000);
	}

	/**
	 * Builds a type-1 feed item whose ts is 1700000000000 + id, so higher ids are newer:
	 * feed(8001) gets 1700000008001 and feed(9010) gets 1700000009010. The id also goes into its
	 * linkurl, and the title sits inside single quotes, so it must not contain one.
	 */
	private static JSONObject feed(int id, String title) {
		return JSONObject.parseObject("{id:" + id + ",type:1,ts:" + (1700000000000L + id) + ",source_id:0,feed_text:{type:1,id:" + id + ",title:'" + title
				+ "',content:'',linkurl:'http://www.gamehub.example/news/" + id + ".html'}}");
	}

	/** A pull down on the list, as a finger does it: down, moves down the screen, up. */
	private static void pull(View list) {
		// All events share one timestamp. The pointer goes down at y 100, moves in seven steps of
		// 100 px to y 800, and lifts there, a 700 px drag.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 200; y <= 800; y += 100) list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
	}

	@Test
	public void feedShowsAChatBesideItsItemsLoadsMoreAndRefreshes() throws Exception {
		if (App.top() != null) Im.end(); // the IM session of an earlier test
		// Thirteen extra items, ids 8001 to 8013; the assertion below checks that Old news 1 is
		// not on the first page.
		for (int i = 1; i <= 13; i++) Host.http.store.feeds.add(feed(8000 + i, "Old news " + i));
		// A chat text to account 10001, sent through a raw IM session before sign-in; the feed
		// then shows it with the sender's display name.
		Im.raw("carol", "tok-carol").request(4177, 1, Im.text(10001, "see you at eight"));
		MainActivity main = App.signIn("player1", "123456");
		View chat = Ui.await(main, "see you at eight");
		assertEquals("Carol", Im.text(chat, R.id.id_message_item_title));
		Ui.await(main, "Season 3 ladder opens");
		assertNull("page 2 is not loaded yet", Ui.find(main.getWindow().getDecorView(), "Old news 1"));
		String more = main.getString(R.string.xlistview_footer_hint_normal);
		// Ui.await returns the footer row holding the hint, and Ui.find picks the text view inside
		// it to click.
		Ui.find(Ui.await(main, more), more).performClick();
		Ui.await(main, "Old news 1");
		// Added only after page 2 has loaded, so it can appear only through the pull-to-refresh
		// below.
		Host.http.store.feeds.add(feed(9010, "Patch notes"));
		pull(main.findViewById(R.id.message_main_listview));
		Ui.await(main, "Patch notes");
		Im.end();
	}

	@Test
	public void mailboxMessageOpensItsBox() throws Exception {
		if (App.top() != null) Im.end(); // the IM session of an earlier test
		MainActivity main = App.signIn("player1", "123456");
		// The notice goes over the IM connection, so the test waits for its login first.
		assertTrue(App.runUntil(() -> ImOsManager.getInstance().isLoginOk(), 15000));
		// feed_text is itself a JSON string inside the notice, and its title is what the opened
		// mailbox must list.
		Host.im.notice(2000, 1, "{'feeds':[{'id':9501,'type':8,'source_id':30,'source_from':1,'source_type':1,'source_title':'Mailbox',"
				+ "'feed_text':'{\"type\":1,\"id\":7501,\"title\":\"Your prize is here\"}'}]}", 1);
		Ui.tap(main, "Mailbox");
		Ui.await(App.until(DrawerDetailActivity.class, 5000), "Your prize is here");
	}

	@Test
	public void sourceDetailListsTheSourceAndSharesOneToWechat() {
		MainActivity main = App.signIn("player1", "123456");
		Ui.tap(main, "Tournament desk");
		DrawerDetailActivity d = App.until(DrawerDetailActivity.class, 5000);
		Ui.await(d, "Cup finals on Sunday");
		// Taps the share button in the row holding that item, then picks the channel by its
		// string.
		Ui.await(d, "Bracket drawn").findViewById(R.id.id_message_item_send).performClick();
		Ui.tap(d, d.getString(R.string.wechat));
		// The share is logged in the store under that channel and item name.
		assertTrue(App.runUntil(() -> shared("Wechat", "Bracket drawn"), 10000));
		// The first call that ShareSDK recorded names the channel and carries the link of item
		// 7003.
		assertTrue(ShareSDK.getRecorded().get(0).startsWith("Wechat"));
		assertTrue(ShareSDK.getRecorded().get(0).contains("http://www.gamehub.example/news/7003.html"));
		assertEquals(d.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
		Ui.tap(d, "Cup finals on Sunday");
		WebActivity news = App.until(WebActivity.class, 5000);
		// Tapping the other item opens a web page whose view last loaded the link of item 7002.
		assertEquals("http://www.gamehub.example/news/7002.html",
				shadowOf(((PullToRefreshWebView) news.findViewById(R.id.id_web_activity_webView)).getRefreshableView()).getLastLoadedUrl());
	}

	@Test
	public void hotNewPopsUpOnceAfterSignIn() {
		// Sets the show flag of the yiyi_hot_new entry in the store's gulu object before sign-in.
		Host.http.store.gulu.getJSONObject("yiyi_hot_new").put("show", true);
		App.signIn("player1", "123456");
		HotNewActivity h = App.until(HotNewActivity.class, 10000);
		h.findViewById(R.id.hot_jump).performClick();
		// Three seconds after the jump button is clicked, the top activity must be the main screen
		// again.
		App.run(3000);
		assertTrue(App.top() instanceof MainActivity);
	}

	@Test
	public void newsIsSentToAFriendAndTheShareLogged() {
		MainActivity main = App.signIn("player1", "123456");
		Ui.tap(main, "Season 3 ladder opens");
		WebActivity web = App.until(WebActivity.class, 5000);
		menu(web, web.getString(R.string.top_menu_message_share));
		Ui.tap(web, web.getString(R.string.share_title_yiyi));
		FriendsActivity f = App.until(FriendsActivity.class, 5000);
		Ui.tap(f, "Friends"); // the group
		Ui.tap(f, "Carol");
		// The send dialog is the latest one Robolectric saw, opened by the tap on the friend.
		Dialog sd = ShadowDialog.getLatestDialog();
		sd.findViewById(R.id.btn_send).performClick();
		// Sending to a friend logs the share under the yiyi channel, and the friends screen toasts
		// its forwarded text.
		assertTrue(App.runUntil(() -> shared("yiyi", "Season 3 ladder opens"), 10000));
		assertEquals(f.getString(R.string.friend_yi_zhuan_fa), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newsIsCollectedThenCancelled() {
		MainActivity main = App.signIn("player1", "123456");
		Ui.tap(main, "Season 3 ladder opens");
		WebActivity web = App.until(WebActivity.class, 5000);
		App.run(1000);
		// The favorites count of account 10001 after the page has had a second; collecting must
		// add one and cancelling must restore it.
		int before = Host.http.store.account(10001).getJSONArray("favorites").size();
		menu(web, web.getString(R.string.top_menu_message_shou));
		String ok = web.getString(R.string.collect_success);
		// Each step waits for its own toast before the store count is compared.
		assertTrue(App.runUntil(() -> ok.equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(before + 1, Host.http.store.account(10001).getJSONArray("favorites").size());
		menu(web, web.getString(R.string.cancel_top_menu_message_shou));
		String gone = web.getString(R.string.web_cancel_coll);
		assertTrue(App.runUntil(() -> gone.equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(before, Host.http.store.account(10001).getJSONArray("favorites").size());
	}
}
