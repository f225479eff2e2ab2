package com.mivetia.gpclient.video;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.mivetia.gpclient.App;
import com.mivetia.gpclient.Host;
import com.mivetia.gpclient.activitys.BasePlayerActivity;
import com.mivetia.gpclient.activitys.MainActivity;
import com.mivetia.yyjoy.gpclient.R;

import static org.junit.Assert.assertTrue;

/** What the video jobs share: the war3 tab's video page, a row found by its text and tapped, the stand-in's videos. */
final class V {
	static final String MEDIA = "http://static.gamecdn.example/files/video/";

	/** The list, or view, that shows the text; its row position in p[0]. */
	static View find(View root, String text, int[] p) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
		if (root instanceof AdapterView && ((AdapterView<?>) root).getAdapter() != null) {
			AdapterView<?> a = (AdapterView<?>) root;
			for (int i = 0; i < a.getAdapter().getCount(); i++) {
				if (find(a.getAdapter().getView(i, null, a), text, p) != null) {
					p[0] = i;
					return a;
				}
			}
		} else if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text, p);
				if (v != null) return v;
			}
		}
		return null;
	}

	/** Waits until the screen shows the text, then taps it (its row, in a list). */
	static void tap(View root, String text) {
		int[] p = {0};
		assertTrue("screen shows " + text, App.runUntil(() -> find(root, text, p) != null, 10000));
		View v = find(root, text, p);
		if (v instanceof AdapterView) ((AdapterView<?>) v).performItemClick(((AdapterView<?>) v).getAdapter().getView(p[0], null, (AdapterView<?>) v), p[0], ((AdapterView<?>) v).getItemIdAtPosition(p[0]));
		else v.performClick();
	}

	/** Waits until a view under root shows the text on screen: shown, and laid out (in a list, as one of its rows) with a height above 0. */
	static boolean onScreen(View root, String text) {
		return App.runUntil(() -> seen(root, text), 10000);
	}

	private static boolean seen(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
			return v.isShown() && v.getHeight() > 0;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) if (seen(((ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}

	static boolean shows(Activity a, String text) {
		return App.runUntil(() -> find(a.getWindow().getDecorView(), text, new int[1]) != null, 10000);
	}

	/** Signs in and opens the war3 tab's video page (the game's "Videos" tab). */
	static MainActivity war3Videos() {
		MainActivity main = App.signIn("player1", "123456");
		main.findViewById(R.id.id_main_page_war_layout).performClick();
		ViewPager[] pager = {null};
		assertTrue(App.runUntil(() -> (pager[0] = main.findViewById(R.id.id_velegtable_list_viewpager)) != null
				&& pager[0].getAdapter() != null && pager[0].getAdapter().getCount() == 2, 10000));
		// the video page loads its first page as the tab opens (it is made selected); the user swipes to it once that is in
		AdapterView<?> grid = ((PullToRefreshGridView) pager[0].findViewById(R.id.id_video_list_listview)).getRefreshableView();
		assertTrue(App.runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 10000));
		pager[0].setCurrentItem(1);
		return main;
	}

	/** From the war3 video page, plays the video of that name and returns its player once the detail shows. */
	static BasePlayerActivity play(MainActivity main, String name) {
		return play(main.findViewById(R.id.id_velegtable_list_viewpager), name);
	}

	/** Taps the video of that name in the list and returns its player once the detail shows. */
	static BasePlayerActivity play(View list, String name) {
		tap(list, name);
		BasePlayerActivity p = App.until(BasePlayerActivity.class, 5000);
		TextView title = p.findViewById(R.id.id_video_play_video_name);
		assertTrue("shows " + title.getText(), App.runUntil(() -> name.equals(title.getText().toString()), 20000));
		return p;
	}

	static JSONObject video(long id) {
		for (Object v : Host.http.store.videos.getJSONArray("videos")) if (((JSONObject) v).getLongValue("videoId") == id) return (JSONObject) v;
		throw new AssertionError("no video " + id);
	}
}
