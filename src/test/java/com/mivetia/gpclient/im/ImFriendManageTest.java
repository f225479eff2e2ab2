/*
 * Exercises friend management in the IM screens: search and add, remark, block and delete, friend
 * groups, the who-may-add-me setting, and a second login elsewhere. Raw IM clients opened with
 * Im.raw play the other users: a test reads what the app sent them with expect and answers with
 * request. Each test starts from Im.friendsTab, clicks views, then polls with App.runUntil because
 * the app's updates arrive asynchronously. The end hook calls Im.end, which closes those raw
 * clients and logs out of IM so the next test signs in afresh.
 */
package com.mivetia.gpclient.im;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivetia.gpclient.App;
import com.mivetia.gpclient.GpTestRunner;
import com.mivetia.gpclient.Host;
import com.mivetia.gpclient.activitys.ChatActivity;
import com.mivetia.gpclient.activitys.EditCommonActivity;
import com.mivetia.gpclient.activitys.FriendSetActivity;
import com.mivetia.gpclient.activitys.InqueryAddActivity;
import com.mivetia.gpclient.im.activitys.GroupManagerActivity;
import com.mivetia.gpclient.im.model.FriendGroupInfo;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.activitys.LoginActivity;
import com.mivetia.gpclient.im.activitys.AddFriendCheckActivity;
import com.mivetia.gpclient.im.activitys.FriendCardActivity;
import com.mivetia.gpclient.im.activitys.SearchActivity;
import com.mivetia.gpclient.im.model.FriendItem;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.yyjoy.gpclient.R;
import com.valvovik.ImTestKit;
import com.valvovik.protobuf.ClientProtoBuf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Find and add, delete/block/remark, friend groups, who may add me, nearby people, logged in elsewhere. */
@RunWith(GpTestRunner.class)
public class ImFriendManageTest {

	/**
	 * Runs after every test, including a failing one, so raw clients opened during the test are
	 * closed and IM is logged out before the next test signs in.
	 */
	@After
	public void end() throws Exception {
		Im.end();
	}

	@Test
	public void findAddAndAnswerFriendRequests() throws Exception {
		// All three clients are opened before sign-in; guest logs in by account number 10002, and
		// its card later shows the name guest2002.
		ImTestKit.RawClient guest = Im.raw("10002", "tok-bob"), frank = Im.raw("frank", "tok-frank"), erin = Im.raw("erin", "tok-erin");
		Im.friendsTab("player1", "123456");
		((View) Im.list().getParent()).getRootView().findViewById(R.id.id_fragment_friend_ll_search).performClick();
		SearchActivity search = App.until(SearchActivity.class, 3000);
		// With the search box still empty the search gives only a reminder toast.
		search.findViewById(R.id.activity_search_btn_search).performClick();
		assertEquals(search.getString(R.string.friend_myfriend_remind_search), ShadowToast.getTextOfLatestToast());
		Host.http.store.account(10002L).put("mobile", "13900000002"); // the guest's bound phone: found through the account service
		((EditText) search.findViewById(R.id.activity_search_content_et)).setText("13900000002");
		search.findViewById(R.id.activity_search_btn_search).performClick();
		ListView found = (ListView) search.findViewById(R.id.activity_friendsearch_listview);
		// Waits for exactly one hit from the phone lookup before tapping position 0.
		assertTrue(App.runUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1, 10000));
		found.performItemClick(null, 0, 0);
		FriendCardActivity card = App.until(FriendCardActivity.class, 3000);
		TextView name = card.findViewById(R.id.id_activity_friendcard_tv_useraccount);
		// The card fills the account name asynchronously, so the test polls for it instead of
		// reading it at once.
		assertTrue(App.runUntil(() -> "guest2002".equals(name.getText().toString()), 10000));
		card.findViewById(R.id.id_activity_friendcard_btn_addfriend).performClick();
		AddFriendCheckActivity check = App.until(AddFriendCheckActivity.class, 3000);
		((EditText) check.findViewById(R.id.add_friend_et_content)).setText("guest, it's player1");
		((CommonTopBar) check.findViewById(R.id.id_common_activity_topbar)).mRightTextView.performClick();
		// The guest's client must receive a message of type 4096, 7 carrying the typed prompt; its
		// transaction key and time key are copied into the reply built next.
		ClientProtoBuf.InquiryAddAsFriendGS2C q = ClientProtoBuf.InquiryAddAsFriendGS2C.parseFrom(guest.expect(4096, 7).body);
		assertEquals("guest, it's player1", q.getPrompt());
		guest.request(4096, 9, ClientProtoBuf.InquiryAddAsFriendC2GS.newBuilder().setResult(ClientProtoBuf.InquiryAddAsFriendC2GS.Result.AcceptAddFriend)
				.setUserID(10001).setTransactionKey(q.getTransactionKey()).setTimeTransactionKey(q.getTimeTransactionKey()).build());
		// The loop below keeps using the first search activity object and its result list.
		App.until(SearchActivity.class, 5000);
		for (String who : Arrays.asList("dave", "erin", "frank")) { // the other IM seed users who aren't friends: each card shows a profile
			((EditText) search.findViewById(R.id.activity_search_content_et)).setText(who);
			search.findViewById(R.id.activity_search_btn_search).performClick();
			assertTrue(App.runUntil(() -> found.getVisibility() == View.VISIBLE && found.getAdapter().getCount() == 1 // this search's answer, not the last one's
					&& who.equalsIgnoreCase(((FriendItem) found.getAdapter().getItem(0)).getUserName()), 10000));
			found.performItemClick(null, 0, 0);
			FriendCardActivity seen = App.until(FriendCardActivity.class, 3000);
			TextView sign = seen.findViewById(R.id.id_activity_friendcard_tv_usersignature);
			// The name is the assertion message, so a timeout tells whose profile did not load.
			assertTrue(who, App.runUntil(() -> sign.getText().length() > 0, 10000));
			App.run(1000);
			assertTrue("the card stays once the request to guest2002 is done", App.top() == seen);
			// Only erin is sent a request; for the other names the card is closed and the loop
			// moves on.
			if (!who.equals("erin")) {
				seen.finish();
				continue;
			}
			seen.findViewById(R.id.id_activity_friendcard_btn_addfriend).performClick();
			((CommonTopBar) App.until(AddFriendCheckActivity.class, 3000).findViewById(R.id.id_common_activity_topbar)).mRightTextView.performClick();
			// erin's client must receive the inquiry with user id 10001, the app's signed-in user.
			assertEquals(10001, ClientProtoBuf.InquiryAddAsFriendGS2C.parseFrom(erin.expect(4096, 7).body).getUserID());
		}
		App.until(SearchActivity.class, 5000).findViewById(R.id.activity_search_bt_back).performClick();
		// Back on the Friends tab, the accepted guest must appear as guest2002 and online.
		assertTrue(App.runUntil(() -> Im.rows().contains("guest2002/Online"), 5000));

		// frank now asks to be friends with a request of type 4096, 3; the test then waits for the
		// red dot on the new-friend entry.
		frank.request(4096, 3, ClientProtoBuf.AddUserAsFriendC2GS.newBuilder().setUserID(10001).setPrompt("frank here").build());
		View dot = ((View) Im.list().getParent()).getRootView().findViewById(R.id.id_textview_friend_red);
		assertTrue(App.runUntil(() -> dot.getVisibility() == View.VISIBLE, 5000));
		((View) Im.list().getParent()).getRootView().findViewById(R.id.id_fragment_friend_ll_new_firend).performClick();
		InqueryAddActivity asks = App.until(InqueryAddActivity.class, 3000);
		ListView l = (ListView) asks.findViewById(R.id.inqueryadd_listview);
		Button accept = null;
		// Renders each row and keeps the first one whose accept button is visible; rows without
		// the button, or with it hidden, are skipped.
		for (int i = 0; i < l.getAdapter().getCount() && accept == null; i++) {
			View v = l.getAdapter().getView(i, null, l);
			if (v != null && v.findViewById(R.id.id_inqueryadd_btn) != null && v.findViewById(R.id.id_inqueryadd_btn).getVisibility() == View.VISIBLE) accept = v.findViewById(R.id.id_inqueryadd_btn);
		}
		accept.performClick();
		// frank's client must receive a reply of type 4096, 5 with the result AcceptAddFriend.
		assertEquals(ClientProtoBuf.AddUserAsFriendGS2C.Result.AcceptAddFriend, ClientProtoBuf.AddUserAsFriendGS2C.parseFrom(frank.expect(4096, 5).body).getResult());
		asks.finish();
		assertTrue(App.runUntil(() -> Im.rows().contains("Frank/Online"), 5000));
		// Checked right after the row appears, without polling: once the request is answered the
		// red dot must already be gone.
		assertTrue(dot.getVisibility() != View.VISIBLE);
	}

	@Test
	public void remarkAndDeleteAFriendFromTheCard() throws Exception {
		Im.friendsTab("player1", "123456");
		((CommonTopBar) Im.openChat().findViewById(R.id.id_chat_activity_topbar)).mRightTextView.performClick();
		FriendCardActivity friend = App.until(FriendCardActivity.class, 3000);
		TextView sign = friend.findViewById(R.id.id_activity_friendcard_tv_usersignature);
		assertTrue("Carol's profile", App.runUntil(() -> sign.getText().length() > 0, 10000));
		// A height above zero shows the remark entry was laid out, not just present in the view
		// tree.
		assertTrue("entry shows", friend.findViewById(R.id.id_activity_friendcard_ll_remark).getHeight() > 0);
		friend.findViewById(R.id.id_activity_friendcard_ll_remark).performClick();
		EditCommonActivity edit = App.until(EditCommonActivity.class, 3000);
		((EditText) edit.findViewById(R.id.activity_common_edit_content_et)).setText("  Carol from the clan ");
		((CommonTopBar) edit.findViewById(R.id.id_common_activity_topbar)).mRightTextView.performClick();
		FriendCardActivity card = App.until(FriendCardActivity.class, 3000);
		// Ticks the block box on the card; the refuse result asserted below depends on it.
		App.top().findViewById(R.id.id_activitynewmessage_cb_black).performClick();
		App.run(500);
		card.finish();
		App.until(ChatActivity.class, 3000).finish();
		assertTrue(App.runUntil(() -> Im.rows().contains("Carol from the clan/Offline"), 5000));
		// Logging out and signing in again checks that the remark survives a new IM login, not
		// just the open screens.
		Im.end();
		Im.friendsTab("player1", "123456");
		assertTrue(Im.rows().toString(), Im.rows().contains("Carol from the clan/Offline"));
		ImTestKit.RawClient carol = Im.raw("carol", "tok-carol");
		// A message of type 4177, 1 from the blocked friend must come back with error code refuse
		// in its head.
		assertEquals(com.valvovik.define.error_code.refuse, carol.request(4177, 1, Im.text(10001, "blocked?")).head.iResult);
		((CommonTopBar) Im.openChat().findViewById(R.id.id_chat_activity_topbar)).mRightTextView.performClick();
		// For a friend, this button leads to a dialog whose delete button press() finds by its
		// label.
		App.until(FriendCardActivity.class, 3000).findViewById(R.id.id_activity_friendcard_btn_addfriend).performClick();
		press(App.top().getString(R.string.delete));
		App.until(com.mivetia.gpclient.activitys.MainActivity.class, 3000);
		// After deletion the app goes back to MainActivity and no row may still contain Carol.
		assertTrue(App.runUntil(() -> !Im.rows().toString().contains("Carol"), 3000));
	}

	@Test
	public void friendGroupsAreAddedAndRenamed() {
		Im.friendsTab("player1", "123456");
		android.widget.ExpandableListView l = Im.list();
		assertTrue(l.getOnItemLongClickListener().onItemLongClick(l, l.getAdapter().getView(0, null, l), 0, 0)); // the list's header: no group menu
		// The flat position counts the list's header row as well as the expanded children above,
		// so it differs from the group index 1.
		int row = l.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForGroup(1));
		View v = l.getAdapter().getView(row, null, l);
		l.getOnItemLongClickListener().onItemLongClick(l, v, row, 0);
		// The group menu is a popup window, reached through the application shadow's latest popup.
		org.robolectric.Shadows.shadowOf(App.top().getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.group_long_btn).performClick();
		GroupManagerActivity groups = App.until(GroupManagerActivity.class, 3000);
		groups.findViewById(R.id.id_activity_group_rl_add_icon).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_msg)).setText("Team");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		ListView names = (ListView) groups.findViewById(R.id.activity_group_manager_listview);
		// position() gives -1 until a group named Team is in the group manager's adapter.
		assertTrue(App.runUntil(() -> position(names, "Team") >= 0, 3000));
		names.performItemClick(null, position(names, "Team"), 0);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_msg)).setText("");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		String unnamed = groups.getString(R.string.friend_no_call);
		groups.finish();
		assertTrue(App.runUntil(() -> Im.rows().contains(unnamed), 3000));
	}

	@Test
	public void whoMayAddMeIsReadAndSet() throws Exception {
		Im.friendsTab("player1", "123456");
		// Opens the friend settings screen directly instead of through the tabs.
		StartActivityUtils.startFriendActivity(App.top());
		FriendSetActivity set = App.until(FriendSetActivity.class, 3000);
		App.run(100);
		assertTrue("entry shows", set.findViewById(R.id.id_friend_setting_rl_all).getHeight() > 0);
		// Waits for the verify mark before changing the setting, so the current setting has been
		// shown first.
		assertTrue(App.runUntil(() -> set.findViewById(R.id.id_friend_setting_iv_verify).getVisibility() == View.VISIBLE, 3000));
		// After choosing the all option, erin's request of type 4096, 3 must get the result Accept
		// in the 4096, 5 reply, with no inquiry to answer.
		set.findViewById(R.id.id_friend_setting_rl_all).performClick();
		App.run(500);
		ImTestKit.RawClient erin = Im.raw("erin", "tok-erin");
		erin.request(4096, 3, ClientProtoBuf.AddUserAsFriendC2GS.newBuilder().setUserID(10001).setPrompt("erin here").build());
		assertEquals(ClientProtoBuf.AddUserAsFriendGS2C.Result.Accept, ClientProtoBuf.AddUserAsFriendGS2C.parseFrom(erin.expect(4096, 5).body).getResult());
	}

	/**
	 * Linear scan of the group manager's adapter; items that are not FriendGroupInfo are skipped.
	 * Returns the first index whose group name matches, so with a duplicate name the earlier row
	 * wins, and -1 when none does.
	 */
	private static int position(ListView l, String group) {
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (l.getAdapter().getItem(i) instanceof FriendGroupInfo && group.equals(((FriendGroupInfo) l.getAdapter().getItem(i)).getGroupName())) return i;
		return -1;
	}

	/**
	 * Lets the dialog appear, then taps the first Button in the latest dialog's view tree whose
	 * text equals the label and runs the app 300 ms more; throws when no button matches.
	 */
	private static void press(String label) {
		App.run(200);
		for (Button b : Im.all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class))
			if (b.getText().toString().equals(label)) {
				b.performClick();
				App.run(300);
				return;
			}
		throw new AssertionError("no button " + label);
	}

	@Test
	public void aSecondLoginElsewhereSendsTheFirstToTheLoginScreenForGood() throws Exception {
		Im.friendsTab("player1", "123456");
		// Signs in a second client as 10001, with the stored token after every '*' is replaced by
		// '+'; the test then waits for the app to show a dialog.
		ImTestKit.RawClient other = Im.raw("10001", Host.http.store.sts.get(10001L).replace('*', '+'));
		assertTrue(App.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
		Dialog d = ShadowDialog.getLatestDialog();
		for (Button b : Im.all(d.getWindow().getDecorView(), Button.class))
			if (b.getText().toString().equals(App.top().getString(R.string.checkout_commit_tips))) b.performClick();
		App.until(LoginActivity.class, 3000);
		App.run(40000); // past the reconnect delay
		// After that wait the server still counts 10001 online and the second client's request of
		// type 0x1004, 1 returns 0, so the first app did not sign back in.
		assertTrue(Host.im.online(10001));
		assertEquals(0, other.request(0x1004, 1, null).head.iResult); // still the one signed in
	}
}
