package com.mivetia.gpclient.feed;

import android.app.Activity;
import android.app.Dialog;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.mivetia.gpclient.App;
import com.mivetia.gpclient.GpTestRunner;
import com.mivetia.gpclient.Host;
import com.mivetia.gpclient.activitys.DrawerDetailActivity;
import com.mivetia.gpclient.activitys.HotNewActivity;
import com.mivetia.gpclient.activitys.MainActivity;
import com.mivetia.gpclient.activitys.WebActivity;
import com.mivetia.gpclient.im.activitys.FriendsActivity;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.yyjoy.gpclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(GpTestRunner.class)
public class FeedShareTest {

	private static boolean shared(String channel, String name) {
		for (JSONObject s : Host.http.store.community.shares)
			if (channel.equals(s.getString("share_channel")) && name.equals(s.getString("source_name"))) return true;
		return false;
	}

	/** The top-right menu of a news page, and its item with that text. */
	private static void menu(Activity web, String item) {
		((CommonTopBar) web.findViewById(R.id.id_web_topbar)).mRightTextView.performClick();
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

	@Test
	public void sourceDetailListsTheSourceAndSharesOneToWechat() {
		MainActivity main = App.signIn("player1", "123456");
		Ui.tap(main, "Tournament desk");
		DrawerDetailActivity d = App.until(DrawerDetailActivity.class, 5000);
		Ui.await(d, "Cup finals on Sunday");
		Ui.await(d, "Bracket drawn").findViewById(R.id.id_message_item_send).performClick();
		Ui.tap(d, d.getString(R.string.wechat));
		assertTrue(App.runUntil(() -> shared("Wechat", "Bracket drawn"), 10000));
		assertTrue(ShareSDK.getRecorded().get(0).startsWith("Wechat"));
		assertTrue(ShareSDK.getRecorded().get(0).contains("http://www.gamehub.example/news/7003.html"));
		assertEquals(d.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hotNewPopsUpOnceAfterSignIn() {
		JSONObject hot = Host.http.store.gulu.getJSONObject("yiyi_hot_new").getJSONObject("data");
		hot.put("imgurl", "http://static.gamecdn.example/files/splash.png");
		App.signIn("player1", "123456");
		HotNewActivity h = App.until(HotNewActivity.class, 10000);
		h.findViewById(R.id.hot_jump).performClick();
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
		Dialog sd = ShadowDialog.getLatestDialog();
		sd.findViewById(R.id.btn_send).performClick();
		assertTrue(App.runUntil(() -> shared("yiyi", "Season 3 ladder opens"), 10000));
		assertEquals(f.getString(R.string.friend_yi_zhuan_fa), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newsIsCollectedThenCancelled() {
		MainActivity main = App.signIn("player1", "123456");
		Ui.tap(main, "Season 3 ladder opens");
		WebActivity web = App.until(WebActivity.class, 5000);
		App.run(1000);
		int before = Host.http.store.account(10001).getJSONArray("favorites").size();
		menu(web, web.getString(R.string.top_menu_message_shou));
		String ok = web.getString(R.string.collect_success);
		assertTrue(App.runUntil(() -> ok.equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(before + 1, Host.http.store.account(10001).getJSONArray("favorites").size());
		menu(web, web.getString(R.string.cancel_top_menu_message_shou));
		String gone = web.getString(R.string.web_cancel_coll);
		assertTrue(App.runUntil(() -> gone.equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(before, Host.http.store.account(10001).getJSONArray("favorites").size());
	}
}
