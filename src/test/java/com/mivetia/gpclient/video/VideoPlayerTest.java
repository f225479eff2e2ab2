/*
 * Exercises the video detail players under GpTestRunner. The isusebd flag in the player config
 * chooses between the BD player and the plain one. The tests cover the mobile-data prompt and the
 * media path handed to the VideoView, view and play counts, likes, follow and collect, and
 * comments. They also cover related videos, sharing, the game gift button, external videos and
 * playing a downloaded file. Each test opens a video through V, acts through click() or taps, and
 * waits for the store, a toast or a shadow view to show the result.
 */
package com.mivetia.gpclient.video;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.mivetia.gpclient.App;
import com.mivetia.gpclient.GpTestRunner;
import com.mivetia.gpclient.Host;
import com.mivetia.gpclient.activitys.BDVideoPlayerAcivity;
import com.mivetia.gpclient.activitys.BasePlayerActivity;
import com.mivetia.gpclient.activitys.VideoPlayerAcivity;
import com.mivetia.gpclient.activitys.DownloadedActivity;
import com.mivetia.gpclient.activitys.MainActivity;
import com.mivetia.gpclient.activitys.MobileGameDetailActivity;
import com.mivetia.gpclient.activitys.MyGiftBageActivity;
import com.mivetia.gpclient.download.DownloadManager;
import com.mivetia.gpclient.model.DownloadTask;
import com.mivetia.yyjoy.gpclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two players, an external video, like/follow/collect, comments, related videos, share and gift check. */
@RunWith(GpTestRunner.class)
public class VideoPlayerTest {
	/**
	 * The first entry of the yiyi_player_config list; its isusebd value decides which player class
	 * opens.
	 */
	private static JSONObject playerConfig() {
		return Host.http.store.gulu.getJSONObject("yiyi_player_config").getJSONArray("list").getJSONObject(0);
	}

	@Before
	public void bdPlayer() {
		// Sets isusebd to 1 before every test, so the BD player opens unless a test sets it to 0.
		playerConfig().put("isusebd", 1);
	}

	/** On mobile data the user agrees to play; the address comes from the media service and goes to the video view. */
	static ShadowVideoView playOnMobileData(BasePlayerActivity p, String code) {
		// Before the user agrees, the title area shows the Wi-Fi prompt string instead of the
		// video name.
		assertEquals(p.getString(R.string.video_player_wifi), App.text(p, R.id.id_playerex_cur_video_title));
		p.findViewById(R.id.id_player_btn_mid_play).performClick();
		ShadowVideoView v = shadowOf((VideoView) p.findViewById(R.id.id_gamevideoex_player));
		// Polls until the path is MEDIA followed by the code and .mp4; for example, code XMzAxMg
		// must give MEDIA + "XMzAxMg.mp4".
		assertTrue(App.runUntil(() -> (V.MEDIA + code + ".mp4").equals(v.getVideoPath()), 10000));
		return v;
	}

	/** Taps a view bound by ButterKnife, whose clicks count again once the main looper ran. */
	static void click(android.app.Activity a, int id) {
		a.findViewById(id).performClick();
		App.run(1000);
	}

	@Test
	public void listVideoPlaysInTheBdPlayerAndCountsTheView() {
		// Read before opening, because opening the detail itself raises videoWatchedNum by one.
		int watched = V.video(3012).getIntValue("videoWatchedNum");
		BasePlayerActivity p = V.play(V.war3Videos(), "Ladder final");
		assertTrue(p instanceof BDVideoPlayerAcivity);
		assertTrue(App.runUntil(() -> V.video(3012).getIntValue("videoWatchedNum") == watched + 1, 10000));
		ShadowVideoView v = playOnMobileData(p, "XMzAxMg");
		// Calling onPrepared by hand moves the shadow VideoView into its START state.
		v.getOnPreparedListener().onPrepared(new android.media.MediaPlayer()); // the media framework has the stream
		assertEquals(ShadowVideoView.START, v.getCurrentVideoState());
		// Tapping the player button pauses playback and brings up the bottom control bar.
		p.findViewById(R.id.id_video_player_btn).performClick();
		assertEquals(ShadowVideoView.PAUSE, v.getCurrentVideoState());
		assertEquals(View.VISIBLE, p.findViewById(R.id.id_relative_videoplayer_bottom).getVisibility());
		int plays = Host.http.store.videos.getJSONArray("plays").size();
		// 181000 ms is one second past 180000, the three-minute mark, and the new play record must
		// then appear within five more seconds.
		App.run(181000); // the play counts for the user's tasks after three minutes
		assertTrue(App.runUntil(() -> Host.http.store.videos.getJSONArray("plays").size() == plays + 1, 5000));
	}

	@Test
	public void withoutTheBdFlagThePlainPlayerPlays() {
		// With isusebd at 0, the same tap opens VideoPlayerAcivity instead of the BD player.
		playerConfig().put("isusebd", 0);
		BasePlayerActivity p = V.play(V.war3Videos(), "Grunt wall");
		assertTrue(p instanceof VideoPlayerAcivity);
		playOnMobileData(p, "XMzAwMg");
		((ViewPager) p.findViewById(R.id.id_stickynavlayout_viewpager)).setCurrentItem(1);
		assertTrue("related videos on screen", V.onScreen(p.findViewById(R.id.id_stickynavlayout_viewpager), "Ladder final"));
	}

	@Test
	public void videoAgreedOnMobileDataReloadsWithoutThePromptAfterAnotherScreen() {
		BasePlayerActivity p = V.play(V.war3Videos(), "Ladder final");
		playOnMobileData(p, "XMzAxMg");
		// Leaves for the download screen and returns, which must not reset the user's agreement to
		// play on mobile data.
		click(p, R.id.id_video_play_top_download);
		App.until(DownloadedActivity.class, 5000).finish();
		assertTrue(App.runUntil(() -> App.top() == p, 5000));
		App.run(2000);
		// Two seconds after returning, the title is no longer the Wi-Fi prompt and the middle play
		// button is gone, so playback resumed without asking again.
		assertTrue(!p.getString(R.string.video_player_wifi).equals(App.text(p, R.id.id_playerex_cur_video_title)));
		assertEquals(View.GONE, p.findViewById(R.id.id_player_btn_mid_play).getVisibility());
	}

	@Test
	public void likeFollowAndCollectShowOnTheNextDetail() {
		BasePlayerActivity p = V.play(V.war3Videos(), "Tower push");
		// The baseline like count is read from the store, which the second like must leave at
		// likes + 1.
		long likes = V.video(3003).getLongValue("hasLikedVideoNum");
		click(p, R.id.id_video_like_num);
		assertTrue(App.runUntil(() -> p.getString(R.string.video_thanks).equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(String.valueOf(likes + 1), App.text(p, R.id.id_video_like_num));
		click(p, R.id.id_video_like_num); // liked already: nothing is sent
		click(p, R.id.id_video_play_attention_user);
		click(p, R.id.id_video_play_small_collect);
		// The store still holds likes + 1 after the second tap.
		assertEquals(likes + 1, V.video(3003).getLongValue("hasLikedVideoNum"));
		p.finish();
		// After the detail finishes, App.run(500) returns the activity then on top, the main
		// screen, which opens the same video a second time.
		BasePlayerActivity next = V.play((com.mivetia.gpclient.activitys.MainActivity) App.run(500), "Tower push");
		assertEquals(String.valueOf(likes + 1), App.text(next, R.id.id_video_like_num));
		// The follow button's background is checked at once, while the collect button is polled
		// until it switches to its clicked drawable.
		assertEquals(R.drawable.war3_spxq_sc_click, shadowOf(next.findViewById(R.id.id_video_play_attention_user).getBackground()).getCreatedFromResId());
		assertTrue(App.runUntil(() -> shadowOf(next.findViewById(R.id.id_video_play_small_collect).getBackground()).getCreatedFromResId() == R.drawable.war3_spxq_sc01_click, 10000));
	}

	@Test
	public void commentIsSentAndListedButABlankOneIsRefused() {
		BasePlayerActivity p = V.play(V.war3Videos(), "Keeper opener");
		click(p, R.id.id_video_player_send_comment_image);
		EditText edit = p.findViewById(R.id.id_video_play_comment_edittext_write);
		// Text made only of spaces counts as blank and is refused with the input-please toast.
		edit.setText("   ");
		click(p, R.id.id_video_play_comment_send);
		assertEquals(p.getString(R.string.comment_input_please), ShadowToast.getTextOfLatestToast());
		edit.setText("Clean opener");
		click(p, R.id.id_video_play_comment_send);
		assertTrue(App.runUntil(() -> p.getString(R.string.video_comment_send_ok).equals(ShadowToast.getTextOfLatestToast()), 10000));
		// The sent comment then appears in the detail's sticky pager.
		assertTrue("the comment on screen", V.onScreen(p.findViewById(R.id.id_stickynavlayout_viewpager), "Clean opener"));
	}

	@Test
	public void relatedVideoOpensInThePlayer() {
		BasePlayerActivity p = V.play(V.war3Videos(), "Dryad mass");
		// Tapping a related title loads the new video into the same activity p, whose name view
		// then changes.
		V.tap(p.findViewById(R.id.id_stickynavlayout_viewpager), "Raider split");
		assertTrue(App.runUntil(() -> "Raider split".equals(App.text(p, R.id.id_video_play_video_name)), 10000));
	}

	@Test
	public void shareGoesToWechatAndTheWar3GameShowsNoGift() {
		BasePlayerActivity p = V.play(V.war3Videos(), "Shaman support");
		click(p, R.id.id_video_play_small_share);
		V.tap(p.getWindow().getDecorView(), p.getString(R.string.wechat));
		// ShareSDK.getRecorded lists the shares made, and the first one must carry the share page
		// link with Shaman support's id 3008.
		assertTrue(App.runUntil(() -> !ShareSDK.getRecorded().isEmpty(), 5000));
		assertTrue(ShareSDK.getRecorded().get(0).contains("videoshare.html?videoid=3008"));
		assertEquals(View.GONE, p.findViewById(R.id.id_video_play_game_gift).getVisibility()); // the war3 game has no gift
	}

	@Test
	public void gameDetailsVideoShowsTheGamesGift() {
		MainActivity main = App.signIn("player1", "123456");
		main.findViewById(R.id.id_main_page_mg_layout).performClick();
		V.tap(main.findViewById(R.id.id_fragmentmobilegame_lv_all_game), "Hero Tales");
		MobileGameDetailActivity g = App.until(MobileGameDetailActivity.class, 5000);
		// Opened from a mobile game's detail, so the video belongs to that game and its gift
		// button becomes visible.
		BasePlayerActivity p = V.play(g.findViewById(R.id.id_mobile_game_detail_video_list), "Hero Tales first boss");
		assertTrue(App.runUntil(() -> p.findViewById(R.id.id_video_play_game_gift).getVisibility() == View.VISIBLE, 10000));
		click(p, R.id.id_video_play_game_gift);
		// Tapping the gift opens the gift bag screen.
		App.until(MyGiftBageActivity.class, 5000);
	}

	/** An external video's page goes to the hidden web view, whose script would hand back the stream (Robolectric runs none). */
	@Test
	public void externalVideoLoadsItsPageToFindTheStream() {
		BasePlayerActivity p = V.play(V.war3Videos(), "Chimaera finish");
		p.findViewById(R.id.id_player_btn_mid_play).performClick();
		// The play tap sends the hidden web view to the external video's page rather than giving a
		// stream path to the VideoView.
		assertEquals("http://v.youku.com/v_show/id_XMzAwOQ.html", shadowOf((WebView) p.findViewById(R.id.id_external_web)).getLastLoadedUrl());
	}

	@Test
	public void downloadedVideoPlaysFromTheLocalFile() {
		BasePlayerActivity p = V.play(V.war3Videos(), "Ladder final");
		click(p, R.id.id_video_play_small_download);
		// The task is looked up by 2 and the video id 3012, then polled until it reports finished.
		DownloadTask t = DownloadManager.getInstance().getDownloadItem(2, 3012);
		assertTrue(App.runUntil(() -> t.getTaskStatus() == DownloadTask.ITEM_STATUS_FINISHED, 20000));
		click(p, R.id.id_video_play_top_download);
		DownloadedActivity d = App.until(DownloadedActivity.class, 5000);
		int[] row = {0};
		assertTrue(V.shows(d, "Ladder final"));
		android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) V.find(d.findViewById(R.id.sub_viewpager), "Ladder final", row);
		// The row is built afresh by getView, and its play button is tapped.
		list.getAdapter().getView(row[0], null, list).findViewById(R.id.id_downloaditem_btn).performClick(); // its play button
		BasePlayerActivity local = App.until(BDVideoPlayerAcivity.class, 5000);
		// Local playback opens a new BD player instead of reusing the one already open.
		assertTrue(local != p);
		ShadowVideoView v = shadowOf((VideoView) local.findViewById(R.id.id_gamevideoex_player));
		// The video path must be the task's local file, and that file must be non-empty.
		assertTrue(App.runUntil(() -> t.getLocalVideoUrl().equals(v.getVideoPath()), 10000));
		assertTrue(new java.io.File(v.getVideoPath()).length() > 0);
	}
}
