/*
 * Signs player1 in and drives the comment and favorite screens through their views, checking each
 * result on screen and in Host.http.store, the data that the app's requests reach. Each test
 * starts from App.signIn and moves between activities with App.until, then reads list rows through
 * Ui, which builds them from the list's adapter. The comment test compares the store's comment
 * count before and after each send. The favorite tests read, and in the last one briefly extend,
 * the favorites array of account 10001.
 */
package com.mivetia.gpclient.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mivetia.gpclient.App;
import com.mivetia.gpclient.GpTestRunner;
import com.mivetia.gpclient.Host;
import com.mivetia.gpclient.activitys.CommentActivity;
import com.mivetia.gpclient.activitys.MainActivity;
import com.mivetia.gpclient.activitys.MobileGameDetailActivity;
import com.mivetia.gpclient.activitys.MyCollectActivity;
import com.mivetia.gpclient.activitys.MyCommentsActivity;
import com.mivetia.gpclient.activitys.OtherCommentsActivity;
import com.mivetia.yyjoy.gpclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(GpTestRunner.class)
public class CommentCollectTest {


	@Test
	public void gameCommentsAreListedAndSentAndOpenTheOtherUser() {
		MainActivity main = App.signIn("player1", "123456");
		main.findViewById(R.id.id_main_page_mg_layout).performClick();
		Ui.tap(main, "Hero Tales");
		MobileGameDetailActivity g = App.until(MobileGameDetailActivity.class, 5000);
		TextView name = g.findViewById(R.id.id_mobile_game_detail_game_name);
		assertTrue(App.runUntil(() -> "Hero Tales".equals(name.getText().toString()), 10000));
		g.findViewById(R.id.id_mobile_game_detail_comment_text).performClick();
		CommentActivity c = App.until(CommentActivity.class, 5000);
		// Waits for an existing comment, so the list has loaded before the stored comment count is
		// taken.
		Ui.await(c, "Needs more maps.");
		EditText edit = c.findViewById(R.id.id_comment_activity_comment_edittext_write);
		// Taken before any send; the later checks compare with it, so the test needs no fixed
		// count.
		int before = Host.http.store.comments.size();
		edit.setText("A");
		c.findViewById(R.id.id_comment_activity_comment_send).performClick();
		App.run(1000);
		// After a second, a one-letter text has added nothing to the store, while the longer text
		// below adds exactly one comment.
		assertEquals("one letter is not sent", before, Host.http.store.comments.size());
		edit.setText("Love the art style");
		c.findViewById(R.id.id_comment_activity_comment_send).performClick();
		Ui.await(c, "Love the art style");
		assertEquals(before + 1, Host.http.store.comments.size());
		// Ui.await returns the whole adapter-built row of the other user's comment, and tapping
		// its photo opens that user's comment page.
		Ui.await(c, "Needs more maps.").findViewById(R.id.id_mobile_game_dettail_comment_user_photo).performClick();
		OtherCommentsActivity o = App.until(OtherCommentsActivity.class, 5000);
		TextView account = o.findViewById(R.id.id_other_comment_tv_useraccount);
		// The other user's page must show that account name and the same comment.
		assertTrue(App.runUntil(() -> "guest2002".equals(account.getText().toString()), 10000));
		Ui.await(o, "Needs more maps.");
	}

	@Test
	public void myCommentsListTheUsersOwn() {
		// The comment entry is looked up in the view that App.centre returns for the signed-in
		// main screen.
		App.centre(App.signIn("player1", "123456")).findViewById(R.id.id_fragmentmine_ll_comment).performClick();
		MyCommentsActivity m = App.until(MyCommentsActivity.class, 5000);
		Ui.await(m, "Great micro in the second fight.");
		Ui.await(m, "Fun, but the tutorial is long.");
		// a row that showed the comment on a news item, reused for the comment of type 10, keeps no title of the other
		ListView list = m.findViewById(R.id.comment_main_listview);
		View row = null;
		int other = -1;
		// Builds every row afresh with a null convertView and keeps the view of the first comment
		// and the position of the second; if a text is missing, row stays null or other stays -1.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			TextView content = v.findViewById(R.id.id_comment_item_tv_content);
			if (content != null && "Great micro in the second fight.".equals(content.getText().toString())) row = v;
			if (content != null && "Fun, but the tutorial is long.".equals(content.getText().toString())) other = i;
		}
		// Before any reuse, the second label of the first comment's row ends with the title of the
		// item it was made on.
		TextView label = row.findViewById(R.id.id_comment_item_tv_content2);
		assertTrue(label.getText().toString().endsWith("Moon elf rush"));
		// The first comment's row is passed as convertView for the second comment; the adapter
		// must return that same view, and the same label must then be blank.
		assertTrue(row == list.getAdapter().getView(other, row, list));
		assertEquals("", label.getText().toString());
	}

	@Test
	public void myCollectListsFavoritesAndDeletesOne() {
		App.centre(App.signIn("player1", "123456")).findViewById(R.id.id_fragmentmine_ll_coll).performClick();
		MyCollectActivity m = App.until(MyCollectActivity.class, 5000);
		Ui.await(m, "Moon elf rush");
		ViewGroup row = (ViewGroup) Ui.await(m, "Hero Tales");
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		// The array is read once, and the lambda below keeps checking this same array until
		// deleting the row leaves one entry.
		JSONArray favs = Host.http.store.account(10001).getJSONArray("favorites");
		assertTrue(App.runUntil(() -> favs.size() == 1, 10000));
		// The remaining favorite is the one with favid 3001.
		assertEquals(3001, favs.getJSONObject(0).getIntValue("favid"));
	}

	@Test
	public void aFavoriteStoredWithoutItsTextStillLeavesTheListShown() {
		JSONArray favs = Host.http.store.account(10001).getJSONArray("favorites");
		// A favorite with only id, type and time and no text fields, added before sign-in so that
		// the collect list loads it.
		JSONObject bare = JSONObject.parseObject("{\"favid\": 7001, \"favtype\": 1, \"time\": 1717300000}");
		favs.add(bare);
		try {
			App.centre(App.signIn("player1", "123456")).findViewById(R.id.id_fragmentmine_ll_coll).performClick();
			Ui.await(App.until(MyCollectActivity.class, 5000), "Moon elf rush");
		} finally {
			// Removed in finally, so the bare entry leaves the store even when the wait above
			// fails.
			favs.remove(bare);
		}
	}
}
