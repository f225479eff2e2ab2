package com.mivetia.gpclient.video;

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
import com.mivetia.gpclient.activitys.VideoListActivity;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.yyjoy.gpclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1 of the video area: the war3 tab's video page (paging), the video list screen with its filter popup, reached from a source's video card. */
@RunWith(GpTestRunner.class)
public class VideoListTest {
	@Test
	public void war3VideoPageLoadsTheNextPage() {
		MainActivity main = V.war3Videos();
		PullToRefreshGridView ptr = main.findViewById(R.id.id_velegtable_list_viewpager).findViewById(R.id.id_video_list_listview);
		GridView grid = ptr.getRefreshableView();
		assertTrue(App.runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10, 10000));
		ptr.pullToRefresh(false);
		assertTrue(App.runUntil(() -> grid.getAdapter().getCount() == 11, 10000));
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode()); // the last page
	}

	@Test
	public void filterPopupNarrowsTheListToOneGame() {
		BasePlayerActivity p = V.play(V.war3Videos(), "Wyvern air");
		VideoPlayerTest.click(p, R.id.id_video_play_more_video);
		VideoListActivity l = App.until(VideoListActivity.class, 5000);
		assertTrue(V.shows(l, "Ladder final"));
		App.run(1000);
		((CommonTopBar) l.findViewById(R.id.id_video_list_topbar)).mRightTextView.performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		V.tap(pop.getContentView(), "Frozen Throne");
		pop.getContentView().findViewById(R.id.video_list_ok_btn).performClick();
		GridView grid = ((PullToRefreshGridView) l.findViewById(R.id.id_video_list_viewpager).findViewById(R.id.id_video_list_listview)).getRefreshableView();
		assertTrue(App.runUntil(() -> grid.getAdapter().getCount() == 1, 10000));
		assertTrue(V.shows(l, "Map tour"));
	}

	@Test
	public void sourceDetailsVideoCardOpensTheVideoList() {
		App.signIn("player1", "123456");
		V.tap(App.top().getWindow().getDecorView(), "Tournament desk");
		DrawerDetailActivity d = App.until(DrawerDetailActivity.class, 5000);
		int[] row = {0};
		assertTrue(V.shows(d, "Semifinal replay"));
		android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) V.find(d.getWindow().getDecorView(), "Semifinal replay", row);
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
		JSONObject v = (JSONObject) V.video(3012).clone();
		v.put("videoId", 3013);
		v.put("videoName", "Fresh clip");
		Host.http.store.videos.getJSONArray("videos").add(v);
		try {
			ptr.pullToRefresh(true);
			assertTrue(App.runUntil(() -> grid.getAdapter().getCount() == 11, 10000)); // the new one only, not the page again
			assertEquals("Fresh clip", ((Video) grid.getAdapter().getItem(0)).getVideoName());
		} finally {
			Host.http.store.videos.getJSONArray("videos").remove(v); // the other tests count the seed videos
		}
	}
}
