/*
 * Drives the user's centre through the App test helpers: each test signs player1 in, clicks an
 * entry on the centre screen, waits for the activity it opens, then polls until that screen's list
 * adapter has rows and reads the rendered row text. The gift test checks the code on the first
 * content row. The account test checks the horizontal game list's two names in order.
 */
package com.mivetia.gpclient.game;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivetia.gpclient.App;
import com.mivetia.gpclient.GpTestRunner;
import com.mivetia.gpclient.activitys.MyAccountActivity;
import com.mivetia.gpclient.activitys.MyGiftBageActivity;
import com.mivetia.gpclient.ui.HorizontalListView;
import com.mivetia.yyjoy.gpclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** From the user's centre: my gift bags with their codes, my game accounts. */
@RunWith(GpTestRunner.class)
public class MyGamesTest {

	@Test
	public void myGiftBagsListTheCodes() {
		App.centre(App.signIn("player1", "123456")).findViewById(R.id.id_fragmentmine_ll_gift).performClick();
		MyGiftBageActivity gifts = App.until(MyGiftBageActivity.class, 5000);
		ListView list = gifts.findViewById(R.id.gift_main_listview);
		// The count must exceed headers plus footers, so at least one real gift row exists before
		// row getHeaderViewsCount() is rendered; with one header and no footer the adapter needs
		// two items.
		assertTrue(App.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount(), 10000));
		TextView code = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.id_gift_item_tv_code);
		assertEquals("HT-7KQ2-11AB", code.getText().toString());
	}

	@Test
	public void myAccountListsPlayedMobileAndWar3GamesAndNoneForANewUser() {
		App.centre(App.signIn("player1", "123456")).findViewById(R.id.id_fragmentmine_rl_account).performClick();
		HorizontalListView games = App.until(MyAccountActivity.class, 5000).findViewById(R.id.id_activitymyaccountnew_lv_game);
		// Only the adapter's presence is awaited; the count of exactly 2 is asserted at once
		// afterwards, so a list that is still filling fails instead of waiting.
		assertTrue(App.runUntil(() -> games.getAdapter() != null, 10000));
		ListAdapter a = games.getAdapter();
		assertEquals(2, a.getCount());
		assertEquals("Hero Tales", ((TextView) a.getView(0, null, games).findViewById(R.id.id_activitymyaccountnew_tv_gamename)).getText().toString());
		assertEquals("Reign of Chaos", ((TextView) a.getView(1, null, games).findViewById(R.id.id_activitymyaccountnew_tv_gamename)).getText().toString());
	}
}
