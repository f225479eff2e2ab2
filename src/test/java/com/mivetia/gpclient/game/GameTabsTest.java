/*
 * Each test signs in player1 and reads the tabs' pagers, grids and lists through their adapters.
 * fragment finds a tab's fragment among the main activity's support fragments. mobileTab signs in,
 * switches to the mobile tab and waits for its first list, and GameDetailTest builds on it as
 * well. Results come from view state, from the bookings in Host.http.store, and from
 * DownloadManager. The network test cuts the connection through Robolectric's connectivity shadow
 * and a broadcast, and gives wifi back in finally.
 */
package com.mivetia.gpclient.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivetia.gpclient.App;
import com.mivetia.gpclient.GpTestRunner;
import com.mivetia.gpclient.Host;
import com.mivetia.gpclient.activitys.MainActivity;
import com.mivetia.gpclient.activitys.MobileGameDetailActivity;
import com.mivetia.gpclient.activitys.MobileRankingActivity;
import com.mivetia.gpclient.download.DownloadManager;
import com.mivetia.gpclient.fragment.MobileGameFragment;
import com.mivetia.gpclient.fragment.War3NewGameFragment;
import com.mivetia.gpclient.model.MobileGameInfo;
import com.mivetia.yyjoy.gpclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The war3 tab and its game picker, the mobile-game tab, the ranking. */
@RunWith(GpTestRunner.class)
public class GameTabsTest {

	static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
		// Returns the first fragment of that class; if there is none, it fails the test with an
		// AssertionError naming the class.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** The titles of the war3 tab's pages, joined by ",". */
	static String war3Tabs(MainActivity main) {
		ViewPager pager = fragment(main, War3NewGameFragment.class).getView().findViewById(R.id.id_velegtable_list_viewpager);
		StringBuilder s = new StringBuilder();
		// Empty string while the pager has no adapter; titles News and Videos give "News,Videos",
		// with no comma before the first.
		for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) s.append(i == 0 ? "" : ",").append(pager.getAdapter().getPageTitle(i));
		return s.toString();
	}

	@Test
	public void war3TabShowsTheGamesPagesAndThePickerSwitchesTheGame() {
		MainActivity main = App.signIn("player1", "123456");
		main.findViewById(R.id.id_main_page_war_layout).performClick();
		assertTrue(App.runUntil(() -> "News,Videos".equals(war3Tabs(main)), 10000));
		TextView title = main.findViewById(R.id.id_top_bar_text_mid);
		assertTrue(App.runUntil(() -> "Reign of Chaos".equals(title.getText().toString()), 10000));
		title.performClick();
		// Tapping the title opens the game picker, whose grid is read from the latest popup
		// window.
		GridView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_pull_down_war3_grid);
		// Picking grid item 1 changes the title at once, while the new page titles must be waited
		// for.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		assertEquals("Frozen Throne", title.getText().toString());
		assertTrue(App.runUntil(() -> "Maps,Replays".equals(war3Tabs(main)), 10000));
	}

	/** Signs in and opens the mobile-game tab, once its lists are in. */
	static MainActivity mobileTab() {
		MainActivity main = App.signIn("player1", "123456");
		main.findViewById(R.id.id_main_page_mg_layout).performClick();
		View tab = fragment(main, MobileGameFragment.class).getView();
		ListView hot = tab.findViewById(R.id.id_fragmentmobilegame_lv_all_game);
		// Waits until the first list has an adapter with at least one game.
		assertTrue(App.runUntil(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0, 10000));
		return main;
	}

	@Test
	public void mobileTabShowsListsBannerAndGiftsAndBooksAGame() {
		MainActivity main = mobileTab();
		View tab = fragment(main, MobileGameFragment.class).getView();
		// The mobile tab is page 3 of the main pager.
		assertEquals(3, ((ViewPager) main.findViewById(R.id.id_main_viewpager)).getCurrentItem());
		ListView hot = tab.findViewById(R.id.id_fragmentmobilegame_lv_all_game), fresh = tab.findViewById(R.id.id_fragmentmobilegame_lv_new_game);
		assertEquals("the new game is listed once, among the new ones", 1, hot.getAdapter().getCount());
		assertEquals(1, fresh.getAdapter().getCount());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.id_fragment_mobilegame_ll_mygame).getVisibility());
		int[] entries = {R.id.id_fragment_mobilegame_ll_action, R.id.id_fragment_mobilegame_ll_gift, R.id.id_fragment_mobilegame_ll_video,
				R.id.id_fragment_mobilegame_ll_classify, R.id.id_fragment_mobilegame_ll_rank};
		int[] words = {R.string.contest, R.string.mobile_game_giftlist, R.string.video_list, R.string.mobile_game_classify, R.string.message_item_rank};
		// entries and words are parallel arrays: entry i must have a height and show word i.
		for (int i = 0; i < entries.length; i++) {
			View entry = tab.findViewById(entries[i]);
			assertTrue("entry " + i + " shows its word", entry.getHeight() > 0 && GameDetailTest.shown(entry, main.getString(words[i])));
		}
		View hotRow = hot.getAdapter().getView(0, null, hot);
		assertEquals("Hero Tales", ((TextView) hotRow.findViewById(R.id.id_mobile_game_detail_game_name)).getText().toString());
		assertEquals("it has gifts", View.VISIBLE, hotRow.findViewById(R.id.id_mobile_game_detail_has_gift).getVisibility());
		// Checks the laid-out child 0 of the list rather than an adapter-built row, waiting until
		// its icon holds a bitmap.
		assertTrue("the game's icon shows", App.runUntil(() -> hot.getChildCount() > 0
				&& ((ImageView) hot.getChildAt(0).findViewById(R.id.id_mobile_game_detail_game_icon)).getDrawable() instanceof BitmapDrawable, 10000));
		ListView order = tab.findViewById(R.id.id_fragmentmobilegame_lv_order_game);
		View row = order.getAdapter().getView(0, null, order);
		row.findViewById(R.id.id_mobile_game_detail_game_download).performClick();
		// The booking button in the first row of the coming-games list must make the store's
		// booked array contain 503.
		assertTrue(App.runUntil(() -> Host.http.store.account(10001).getJSONArray("booked") != null
				&& Host.http.store.account(10001).getJSONArray("booked").contains(503), 10000));
	}

	@Test
	public void withoutNetworkMyGameIsNotDownloaded() {
		MainActivity main = mobileTab();
		GridView mine = fragment(main, MobileGameFragment.class).getView().findViewById(R.id.id_fragment_mobilegame_gv_game);
		assertTrue(App.runUntil(() -> mine.getAdapter() != null && mine.getAdapter().getCount() > 0, 10000));
		// The id of the first game in the my-games grid, used below as the download key.
		int game = ((MobileGameInfo) mine.getAdapter().getItem(0)).getGameid();
		// the network goes down: Android tells the app's connectivity receiver
		ShadowConnectivityManager net = shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE));
		// With no network info for wifi or mobile and no active network, the broadcast tells the
		// app's receiver that the connection is gone.
		net.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		net.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		net.setActiveNetworkInfo(null);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		App.run(500);
		try {
			mine.getAdapter().getView(0, null, mine).findViewById(R.id.id_mobile_game_item_download).performClick();
			App.run(1000);
			// The tap leaves status -1 for key (1, game).
			assertEquals(-1, DownloadManager.getInstance().getStatus(1, game));
		} finally {
			// and comes back, on wifi
			net.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
			main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			App.run(500);
		}
	}

	@Test
	public void rankingListsTheGamesAndOpensOne() {
		MainActivity main = mobileTab();
		fragment(main, MobileGameFragment.class).getView().findViewById(R.id.id_fragment_mobilegame_ll_rank).performClick();
		ListView list = App.until(MobileRankingActivity.class, 5000).findViewById(R.id.mobileranking_main_listview);
		// The ranking list holds two games.
		assertEquals(2, list.getAdapter().getCount());
		// Clicking the second ranked game opens its detail page.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		MobileGameDetailActivity detail = App.until(MobileGameDetailActivity.class, 5000);
		TextView name = detail.findViewById(R.id.id_mobile_game_detail_game_name);
		assertTrue(App.runUntil(() -> "Sky Racer".equals(name.getText().toString()), 10000));
	}
}
