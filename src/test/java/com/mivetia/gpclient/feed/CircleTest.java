/*
 * End-to-end tests of the friends circle. openCircle signs in, waits for the friends tab's new
 * badge and opens the circle. The tests then cover likes and comments, the own-circle list with
 * deletes and paging, link posts, a friend's posts reached from their card, and posting with an
 * audience and a place. Assertions read the posts in Host.http.store.community.messages, which the
 * app's requests change; circleOf fetches the circle as another user sees it. Posts added by a
 * test are removed in finally, so later tests start from the usual set.
 */
package com.mivetia.gpclient.feed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.mivetia.gpclient.App;
import com.mivetia.gpclient.GpTestRunner;
import com.mivetia.gpclient.Host;
import com.mivetia.gpclient.activitys.ChatActivity;
import com.mivetia.gpclient.activitys.FriendCircleActivity;
import com.mivetia.gpclient.activitys.FriendCircleDetailActivity;
import com.mivetia.gpclient.activitys.MainActivity;
import com.mivetia.gpclient.activitys.MakeSpeechActivity;
import com.mivetia.gpclient.activitys.MakeSpeechRadioActivity;
import com.mivetia.gpclient.activitys.MyCircleActivity;
import com.mivetia.gpclient.activitys.PositioningActivity;
import com.mivetia.gpclient.activitys.WebActivity;
import com.mivetia.gpclient.im.Im;
import com.mivetia.gpclient.im.activitys.FriendCardActivity;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.ui.FriendRefreshView;
import com.mivetia.yyjoy.gpclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(GpTestRunner.class)
public class CircleTest {

	private static JSONObject message(int id) {
		// A linear search by id that returns null once the post is gone; the delete tests wait for
		// that null.
		for (JSONObject m : Host.http.store.community.messages) if (m.getIntValue("id") == id) return m;
		return null;
	}

	/** From the friends tab, with its "new" badge shown, into the circle. */
	private static FriendCircleActivity openCircle() {
		FriendCircleActivity c = openCircle("New ladder record!");
		// Besides waiting for the post, this version also checks it with Ui.shown.
		Ui.shown(c, "New ladder record!");
		return c;
	}

	/** From the friends tab, with its "new" badge shown, into the circle, once its newest post has arrived. */
	private static FriendCircleActivity openCircle(String newest) {
		MainActivity main = App.signIn("player1", "123456");
		main.findViewById(R.id.id_main_page_friends_layout).performClick();
		View badge = main.findViewById(R.id.id_textview_friend_red2);
		// The circle is entered only once the badge is visible.
		assertTrue(App.runUntil(() -> badge.getVisibility() == View.VISIBLE, 15000));
		main.findViewById(R.id.id_fragment_friend_ll_new_circle).performClick();
		FriendCircleActivity c = App.until(FriendCircleActivity.class, 5000);
		// Waiting for the caller's newest post tells the caller the list has loaded up to it.
		Ui.await(c, newest);
		return c;
	}

	@Test
	public void circleShowsOwnAndFriendsPostsLikesAndComments() {
		FriendCircleActivity c = openCircle();
		assertNull("a stranger's post is not shown", Ui.find(c.getWindow().getDecorView(), "Only my friends see this."));
		JSONObject carol = message(501);
		// The first tap on the like button raises message 501's like count to 2, and the second
		// tap lowers it back to 1.
		Ui.await(c, "Ladder night, who is in?").findViewById(R.id.friends_circle_up_num).performClick();
		assertTrue(App.runUntil(() -> carol.getJSONArray("likes").size() == 2, 10000));
		App.run(500);
		Ui.await(c, "Ladder night, who is in?").findViewById(R.id.friends_circle_up_num).performClick();
		assertTrue(App.runUntil(() -> carol.getJSONArray("likes").size() == 1, 10000));
		// The comment box stays hidden until a post's comment button is tapped.
		assertFalse("the comment box shows only for a comment", c.findViewById(R.id.id_comment_activity_comment_send).isShown());
		Ui.await(c, "Ladder night, who is in?").findViewById(R.id.friends_circle_cmt_num).performClick();
		Ui.shown(c, c.getString(R.string.video_comment_send));
		EditText edit = c.findViewById(R.id.id_comment_activity_comment_edittext_write);
		edit.setText("k");
		c.findViewById(R.id.id_comment_activity_comment_send).performClick();
		App.run(1000);
		// The one-letter text is not sent, so the post keeps its single comment; the next text
		// makes it two.
		assertEquals("one letter is not sent", 1, carol.getJSONArray("comments").size());
		edit.setText("Count me in");
		c.findViewById(R.id.id_comment_activity_comment_send).performClick();
		assertTrue(App.runUntil(() -> carol.getJSONArray("comments").size() == 2, 10000));
		Ui.await(c, "Ladder night, who is in?").findViewById(R.id.friends_circle_normal_item).performClick();
		FriendCircleDetailActivity d = App.until(FriendCircleDetailActivity.class, 5000);
		// The detail screen lists each comment as the author's name, a full-width colon, then the
		// text.
		Ui.await(d, "Player One：Count me in");
		Ui.await(d, "Carol：Starts at eight.");
	}

	@Test
	public void myCircleListsOwnPostsAndDeletesOne() {
		FriendCircleActivity c = openCircle();
		FriendRefreshView list = c.findViewById(R.id.friend_circle_refreshview);
		// The own picture in the list header opens the user's own circle.
		list.getmHeadViw().findViewById(R.id.friends_circle_me_img).performClick();
		MyCircleActivity my = App.until(MyCircleActivity.class, 5000);
		View row = Ui.await(my, "New ladder record!");
		Ui.shown(my, "New ladder record!");
		// My circle lists only this user's posts, so the friend's post is absent.
		assertNull(Ui.find(my.getWindow().getDecorView(), "Ladder night, who is in?"));
		row.findViewById(R.id.iv_del).performClick();
		// The delete waits for a dialog. Tapping its 删除 entry removes message 503 from the server
		// data, and the row then leaves the list.
		Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
		assertTrue(App.runUntil(() -> message(503) == null, 10000));
		assertTrue(App.runUntil(() -> Ui.find(my.getWindow().getDecorView(), "New ladder record!") == null, 5000));
	}

	private static String loaded(WebActivity web) {
		// Reads the last URL of the WebView inside the activity's pull-to-refresh wrapper.
		return shadowOf(((PullToRefreshWebView) web.findViewById(R.id.id_web_activity_webView)).getRefreshableView()).getLastLoadedUrl();
	}

	@Test
	public void aLinkPostOpensItsPageFromTheCircleAndFromItsDetail() {
		// Adds a link post (type 1) from account 10003 whose content object carries text, the
		// article URL and its description, so both the list row and the detail show a link.
		Host.http.store.community.messages.add(new JSONObject().fluentPut("id", 800).fluentPut("type", 1).fluentPut("account_id", 10003)
				.fluentPut("auth", 0).fluentPut("location", "").fluentPut("createtime", "2024-07-02 10:00")
				.fluentPut("content", new JSONObject().fluentPut("contentStr", "Worth a read").fluentPut("makeSpeechName", "Carol").fluentPut("makeSpeechUserId", "10003")
						.fluentPut("urlStr", "http://www.gamehub.example/news/7001.html").fluentPut("urlDes", "Season 3 ladder opens").fluentPut("urlImage", ""))
				.fluentPut("likes", new JSONArray()).fluentPut("comments", new JSONArray()));
		try {
			FriendCircleActivity c = openCircle("Worth a read");
			// The row's link block opens the post's page directly. The row item opens the detail,
			// and the detail's link block opens the same page.
			Ui.await(c, "Worth a read").findViewById(R.id.friends_circle_link_layout).performClick();
			WebActivity web = App.until(WebActivity.class, 5000);
			assertEquals("http://www.gamehub.example/news/7001.html", loaded(web));
			web.finish();
			App.until(FriendCircleActivity.class, 3000);
			Ui.await(c, "Worth a read").findViewById(R.id.friends_circle_link_item).performClick();
			FriendCircleDetailActivity d = App.until(FriendCircleDetailActivity.class, 5000);
			Ui.await(d, "Season 3 ladder opens");
			d.findViewById(R.id.friends_circle_link_layout).performClick();
			assertEquals("http://www.gamehub.example/news/7001.html", loaded(App.until(WebActivity.class, 5000)));
		} finally {
			Host.http.store.community.messages.removeIf(m -> m.getIntValue("id") == 800);
		}
	}

	@Test
	public void myCircleLoadsTheNextPageAfterADelete() {
		// Adds 15 own posts, ids 701 to 715, so the oldest, "Practice run 1", is not on the first
		// page.
		for (int i = 1; i <= 15; i++) {
			Host.http.store.community.messages.add(new JSONObject().fluentPut("id", 700 + i).fluentPut("type", 0).fluentPut("account_id", 10001)
					.fluentPut("auth", 0).fluentPut("location", "").fluentPut("createtime", "2024-07-01 10:00").fluentPut("content", "Practice run " + i)
					.fluentPut("likes", new JSONArray()).fluentPut("comments", new JSONArray()));
		}
		try {
			FriendCircleActivity c = openCircle("Practice run 15");
			FriendRefreshView list = c.findViewById(R.id.friend_circle_refreshview);
			list.getmHeadViw().findViewById(R.id.friends_circle_me_img).performClick();
			MyCircleActivity my = App.until(MyCircleActivity.class, 5000);
			Ui.await(my, "Practice run 15").findViewById(R.id.iv_del).performClick();
			Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
			assertTrue(App.runUntil(() -> message(715) == null, 10000));
			// After 715 is deleted, the next page is still unloaded, and tapping the footer's
			// load-more text must bring in the oldest post.
			assertNull("page 2 is not loaded yet", Ui.find(my.getWindow().getDecorView(), "Practice run 1"));
			String more = my.getString(R.string.xlistview_footer_hint_normal);
			Ui.find(Ui.await(my, more), more).performClick();
			Ui.await(my, "Practice run 1");
			my.finish(); // its deletes listen on the event bus while it lives
			App.run(200);
		} finally {
			// Every id above 700 is removed, which also clears the link test's post 800 if it was
			// left behind.
			Host.http.store.community.messages.removeIf(m -> m.getIntValue("id") > 700);
		}
	}

	@Test
	public void friendCardOpensTheFriendsPosts() throws Exception {
		if (App.top() != null) Im.end(); // the IM session of an earlier test
		// The Im helpers reach a friend's chat. The chat bar's right button opens the friend's
		// card, and its news entry opens that friend's circle.
		Im.friendsTab("player1", "123456");
		Im.tap(1, -1);
		Im.tap(1, 0);
		((CommonTopBar) App.until(ChatActivity.class, 5000).findViewById(R.id.id_chat_activity_topbar)).mRightTextView.performClick();
		App.until(FriendCardActivity.class, 5000).findViewById(R.id.id_activity_friendcard_ll_news).performClick();
		MyCircleActivity my = App.until(MyCircleActivity.class, 5000);
		Ui.await(my, "Ladder night, who is in?");
		// The friend's circle shows their post and not this user's.
		assertNull(Ui.find(my.getWindow().getDecorView(), "New ladder record!"));
		my.finish(); // its deletes listen on the event bus while it lives
		App.run(200);
		Im.end();
	}

	@Test
	public void postWithAudienceAndPlaceShowsInTheCircleOfAFriend() throws IOException {
		// This address must then be offered on the positioning screen, where it is tapped.
		System.setProperty("gpclient.location.address", "West Lake, Hangzhou");
		FriendCircleActivity c = openCircle();
		((CommonTopBar) c.findViewById(R.id.friend_circle_activity_topbar)).mRightTextView.performClick();
		MakeSpeechActivity s = App.until(MakeSpeechActivity.class, 5000);
		CommonTopBar bar = s.findViewById(R.id.id_common_activity_topbar);
		// Sending with no text is refused with the comment_input_please toast.
		bar.mRightTextView.performClick();
		assertEquals(s.getString(R.string.comment_input_please), ShadowToast.getTextOfLatestToast());
		s.findViewById(R.id.tv_make_speech_auth).performClick();
		MakeSpeechRadioActivity who = App.until(MakeSpeechRadioActivity.class, 5000);
		assertEquals("Who can see it", ((CommonTopBar) who.findViewById(R.id.id_set_activity_topbar)).mMidTextView.getText().toString());
		Ui.shown(who, "Only I can see it");
		// Picking friends-only on the audience screen returns to the editor.
		Ui.tap(who, "Friends can see it");
		App.until(MakeSpeechActivity.class, 5000).findViewById(R.id.tv_make_speech_location).performClick();
		Ui.tap(App.until(PositioningActivity.class, 5000), "West Lake, Hangzhou");
		App.until(MakeSpeechActivity.class, 5000);
		// The editor shows the chosen place and audience before the post is sent.
		assertEquals("West Lake, Hangzhou", ((TextView) s.findViewById(R.id.tv_make_speech_location)).getText().toString());
		assertEquals("Friends can see it", App.text(s, R.id.tv_make_speech_auth));
		((EditText) s.findViewById(R.id.et_make_speech)).setText("Who wants a rematch?");
		bar.mRightTextView.performClick();
		App.until(FriendCircleActivity.class, 10000);
		Ui.await(c, "Who wants a rematch?");
		// Account 10003 sees the post with its place and account 10002 does not, so the audience
		// is applied when others fetch the circle.
		assertTrue(circleOf(10003).contains("Who wants a rematch?"));
		assertTrue(circleOf(10003).contains("West Lake, Hangzhou"));
		assertFalse(circleOf(10002).contains("Who wants a rematch?"));
	}

	/** The circle as the stand-in gives it to another user. */
	private static String circleOf(long user) throws IOException {
		// The raw reply text is returned and checked with contains; account_id picks whose view of
		// the first page is fetched.
		try (InputStream in = new URL("http://mclient.gamehub.example/index.php?appcode=3000&Action=get_message_infos&page_index=1&account_id=" + user).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
