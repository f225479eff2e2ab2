/*
 * Drives the video list UI under GpTestRunner against data served from Host.http.store. It covers
 * the war3 tab's grid paging and refreshing, the filter popup on the video list screen, and the
 * two ways into that screen: a mobile game's more-videos link and a source detail's video card.
 * Each test signs in, moves through the screens with V's helpers, and waits with App.runUntil
 * until the load shows in the grid's adapter count or on screen. The pull-down test adds a video
 * to the shared store and removes it again in a finally block.
 */
package com.mivetia.gpclient.video;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.alibaba.fastjson.JSONObject;
import com.mivetia.gpclient.App;
import com.mivetia.gpclient.Host;
import com.mivetia.gpclient.model.Video;
import com.mivetia.gpclient.GpTestRunner;
import com.mivetia.gpclient.activitys.BasePlayerActivity;
import com.mivetia.gpclient.activitys.DrawerDetailActivity;
import com.mivetia.gpclient.activitys.MainActivity;
import com.mivetia.gpclient.activitys.MobileGameDetailActivity;
import com.mivetia.gpclient.activitys.VideoListActivity;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.yyjoy.gpclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The war3 tab's video page (paging), the video list screen with its filter popup, reached from a source's video card and from a mobile game's "more videos". */
@RunWith(GpTestRunner.class)
public class VideoListTest {
	@Test
	public void war3VideoPageLoadsTheNextPage() {
		MainActivity main = V.war3Videos();
		PullToRefreshGridView ptr = main.findViewById(R.id.id_velegtable_list_viewpager).findViewById(R.id.id_video_list_listview);
		GridView grid = ptr.getRefreshableView();
		// The first page holds 10 videos, and the grid reaches 11 only after the next page loads.
		assertTrue(App.runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10, 10000));
		// Passing false pulls from the end and asks for the next page; pullDownShowsANewVideoOnTop
		// passes true to refresh from the top.
		ptr.pullToRefresh(false);
		assertTrue(App.runUntil(() -> grid.getAdapter().getCount() == 11, 10000));
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode()); // the last page
	}

	@Test
	public void filterPopupNarrowsTheListToOneGame() {
		// The video list screen is reached from a player's more-videos button, so the test first
		// plays a video.
		BasePlayerActivity p = V.play(V.war3Videos(), "Wyvern air");
		VideoPlayerTest.click(p, R.id.id_video_play_more_video);
		VideoListActivity l = App.until(VideoListActivity.class, 5000);
		assertTrue(V.shows(l, "Ladder final"));
		// Lets a second of main-looper time pass before the top bar is tapped, as click() in
		// VideoPlayerTest does after each tap.
		App.run(1000);
		((CommonTopBar) l.findViewById(R.id.id_video_list_topbar)).mRightTextView.performClick();
		// The filter is a PopupWindow, taken from Robolectric's record of the latest one shown.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		V.tap(pop.getContentView(), "Frozen Throne");
		pop.getContentView().findViewById(R.id.video_list_ok_btn).performClick();
		GridView grid = ((PullToRefreshGridView) l.findViewById(R.id.id_video_list_viewpager).findViewById(R.id.id_video_list_listview)).getRefreshableView();
		// Choosing Frozen Throne and confirming reloads the grid down to that game's single video.
		assertTrue(App.runUntil(() -> grid.getAdapter().getCount() == 1, 10000));
		assertTrue(V.shows(l, "Map tour"));
	}

	/** A mobile game's "more videos" opens the list on its mobile-game page with that game's videos, its filter narrows them, and the other page loads once shown. */
	@Test
	public void mobileGamesMoreVideosListsItsVideosAndFilters() {
		MainActivity main = App.signIn("player1", "123456");
		main.findViewById(R.id.id_main_page_mg_layout).performClick();
		V.tap(main.findViewById(R.id.id_fragmentmobilegame_lv_all_game), "Hero Tales");
		App.until(MobileGameDetailActivity.class, 5000).findViewById(R.id.id_mobile_game_detail_video_text).performClick();
		VideoListActivity l = App.until(VideoListActivity.class, 5000);
		ViewPager pager = l.findViewById(R.id.id_video_list_viewpager);
		// Opened from a mobile game, the pager starts on its second page, index 1.
		assertEquals("the mobile-game page", 1, pager.getCurrentItem());
		// Keeps the mobile-game page's grid so its count can be checked before and after
		// filtering.
		GridView grid = ((PullToRefreshGridView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.id_video_list_listview)).getRefreshableView();
		assertTrue(V.onScreen(pager, "Hero Tales speedrun"));
		assertTrue(V.onScreen(pager, "Hero Tales first boss"));
		// The count is checked only after both titles are on screen, so the load has finished by
		// then.
		assertEquals("only that game's", 2, grid.getAdapter().getCount());
		App.run(1000);
		((CommonTopBar) l.findViewById(R.id.id_video_list_topbar)).mRightTextView.performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		V.tap(pop.getContentView(), "OrcRush");
		pop.getContentView().findViewById(R.id.video_list_ok_btn).performClick();
		assertTrue(App.runUntil(() -> grid.getAdapter().getCount() == 1, 10000));
		assertTrue(V.onScreen(pager, "Hero Tales speedrun"));
		// Switching to page 0 makes that page load its own videos; Ladder final appears only after
		// that.
		pager.setCurrentItem(0);
		assertTrue("the client-game page loads once shown", V.onScreen(pager, "Ladder final"));
	}

	@Test
	public void sourceDetailsVideoCardOpensTheVideoList() {
		App.signIn("player1", "123456");
		// Tournament desk is tapped on whichever activity is on top after sign-in.
		V.tap(App.top().getWindow().getDecorView(), "Tournament desk");
		DrawerDetailActivity d = App.until(DrawerDetailActivity.class, 5000);
		int[] row = {0};
		assertTrue(V.shows(d, "Semifinal replay"));
		android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) V.find(d.getWindow().getDecorView(), "Semifinal replay", row);
		// The row is built anew by the adapter's getView, so the tap reaches whatever listener
		// that build attaches to its more button.
		list.getAdapter().getView(row[0], null, list).findViewById(R.id.id_detail_more).performClick(); // the video card's "more"
		VideoListActivity l = App.until(VideoListActivity.class, 5000);
		V.play(l.findViewById(R.id.id_video_list_viewpager), "Dryad mass");
	}

	@Test
	public void pullDownShowsANewVideoOnTop() {
		MainActivity main = V.war3Videos();
		PullToRefreshGridView ptr = main.findViewById(R.id.id_velegtable_list_viewpager).findViewById(R.id.id_video_list_listview);
		GridView grid = ptr.getRefreshableView();
		assertTrue(App.runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10, 10000));
		// A copy of video 3012 under a new id and name, so 3012's own entry in the store keeps its
		// values.
		JSONObject v = (JSONObject) V.video(3012).clone();
		v.put("videoId", 3013);
		v.put("videoName", "Fresh clip");
		Host.http.store.videos.getJSONArray("videos").add(v);
		try {
			ptr.pullToRefresh(true);
			assertTrue(App.runUntil(() -> grid.getAdapter().getCount() == 11, 10000)); // the new one only, not the page again
			// The refreshed video goes to the top of the grid, at adapter position 0.
			assertEquals("Fresh clip", ((Video) grid.getAdapter().getItem(0)).getVideoName());
		} finally {
			Host.http.store.videos.getJSONArray("videos").remove(v); // the other tests count the seed videos
		}
	}
}
