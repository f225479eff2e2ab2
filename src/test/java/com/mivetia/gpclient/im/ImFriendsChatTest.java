/*
 * Covers the Friends tab, one-to-one chat and its stored history, friend cards, the message feed,
 * and a chat database left from an earlier app version. Each test readies the other side through
 * raw IM clients or Host.im, before or after Im.friendsTab signs player1 in. Results are read
 * through the Im helpers rows, chat, shown and feed, polling with App.runUntil since updates
 * arrive asynchronously. The end hook calls Im.end, which closes the raw clients and logs out of
 * IM.
 */
package com.mivetia.gpclient.im;

import com.mivetia.gpclient.App;
import com.mivetia.gpclient.GpTestRunner;
import com.mivetia.gpclient.Host;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.mivetia.gpclient.activitys.ChatActivity;
import com.mivetia.gpclient.im.model.ChatMessage;
import com.mivetia.gpclient.im.activitys.FriendCardActivity;
import com.mivetia.gpclient.im.activitys.FriendsActivity;
import com.mivetia.gpclient.im.service.ChatMsgDaoImp;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.yyjoy.gpclient.R;
import com.valvovik.ImTestKit;
import com.valvovik.protobuf.ClientProtoBuf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Friends tab, chat, pictures in chat, send a card. player1 is IM user 10001 (alice's seed friends). */
@RunWith(GpTestRunner.class)
public class ImFriendsChatTest {

	@Test
	public void friendsTabListsGroupsAndFollowsStatus() {
		Im.friendsTab("player1", "123456");
		// Three groups, of which only group 1 has a friend, Carol, offline; Im.openChat taps group
		// 1, child 0, and so lands on her.
		assertEquals(Arrays.asList("My friends", "Friends", "Carol/Offline", "Clan"), Im.rows());
		assertFalse("no banner once the list is in", ((View) Im.list().getParent()).getRootView().findViewById(R.id.friend_head_remind_tv).isShown());
		// Logging Carol in through a raw client must turn her row Online with no action in the
		// app.
		Im.raw("carol", "tok-carol");
		assertTrue(App.runUntil(() -> Im.rows().contains("Carol/Online"), 5000));
	}

	@Test
	public void chatWithAFriendSendsReceivesAndKeepsHistory() throws Exception {
		ImTestKit.RawClient carol = Im.raw("carol", "tok-carol");
		// Sent before sign-in; the chat must still show it once opened.
		carol.request(4177, 1, Im.text(10001, "while you were away"));
		Im.friendsTab("player1", "123456");
		Im.openChat();
		// Im.shown requires the row to be visible in the list, not only present in the adapter.
		assertTrue("on screen", App.runUntil(() -> Im.shown().equals(Arrays.asList("1:while you were away")), 3000));
		// Whitespace-only input is refused with a toast and adds no message, so the count stays at
		// 1.
		Im.say("  ");
		assertEquals(App.top().getString(R.string.comment_input_please), ShadowToast.getTextOfLatestToast());
		assertEquals(1, Im.chat().size());
		((EditText) App.top().findViewById(R.id.input_sms)).setText("hi carol");
		// Emotion 0 is added to the typed text, so the input grows longer than "hi carol"; said
		// keeps the whole string.
		Im.emotion(0);
		String said = ((EditText) App.top().findViewById(R.id.input_sms)).getText().toString();
		assertTrue(said.length() > "hi carol".length());
		App.top().findViewById(R.id.send_sms).performClick();
		assertTrue(App.runUntil(() -> Im.chat().contains("1:" + said), 3000));
		// Carol's client receives a message of type 4177, 3 whose text holds the input inside
		// text="...".
		assertTrue(ClientProtoBuf.TextMsgGS2C.parseFrom(carol.expect(4177, 3).body).getText().contains("text=\"" + said + "\""));
		Thread.sleep(1000); // the server stamps in seconds
		carol.request(4177, 1, Im.text(10001, "hi player1"));
		assertTrue(App.runUntil(() -> Im.chat().contains("1:hi player1"), 3000));
		// Closing and reopening the chat must rebuild all three messages, in order, from history.
		App.top().finish();
		App.run(200);
		Im.tap(1, 0);
		App.until(ChatActivity.class, 3000);
		assertEquals(Arrays.asList("1:while you were away", "1:" + said, "1:hi player1"), Im.chat());
		App.top().finish();
		App.run(200);
		// Reports the app's process with background importance, so a new message from Carol must
		// then post exactly one notification.
		ShadowActivityManager am = shadowOf((ActivityManager) App.top().getSystemService(Context.ACTIVITY_SERVICE));
		ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo(App.top().getPackageName(), 1, null);
		away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		am.setProcesses(Arrays.asList(away));
		carol.request(4177, 1, Im.text(10001, "are you there?"));
		NotificationManager nm = (NotificationManager) App.top().getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(App.runUntil(() -> shadowOf(nm).getAllNotifications().size() == 1, 3000));
	}

	@Test
	public void chatRecordsAreDeletedOnlyWhenTheSheetIsChosen() throws Exception {
		Im.raw("carol", "tok-carol").request(4177, 1, Im.text(10001, "keep this"));
		Im.friendsTab("player1", "123456");
		ChatActivity chat = Im.openChat();
		assertTrue(App.runUntil(() -> Im.chat().contains("1:keep this"), 3000));
		((CommonTopBar) chat.findViewById(R.id.id_chat_activity_topbar)).mRightTextView.performClick();
		FriendCardActivity card = App.until(FriendCardActivity.class, 3000);
		TextView sign = card.findViewById(R.id.id_activity_friendcard_tv_usersignature);
		assertTrue("Carol's profile", App.runUntil(() -> sign.getText().length() > 0, 10000));
		// The chat record store lets the test count stored messages directly.
		ChatMsgDaoImp records = ChatMsgDaoImp.getInstance(card);
		card.findViewById(R.id.id_activitynewmessage_rl_deletenew).performClick();
		App.run(200);
		ShadowDialog.getLatestDialog().dismiss(); // the sheet is closed without a choice
		App.run(200);
		// Closing the sheet without a choice keeps the one stored record.
		assertEquals(1, records.getCount());
		card.findViewById(R.id.id_activitynewmessage_rl_deletenew).performClick();
		App.run(200);
		// Picks the delete-records entry by its text; only then must the count fall to 0.
		for (TextView t : Im.all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class))
			if (t.getText().toString().equals(card.getString(R.string.friend_delete_chatrim))) t.performClick();
		App.run(200);
		assertEquals(0, records.getCount());
	}

	@Test
	public void aFriendsCardIsPickedAndSentInTheChat() throws Exception {
		ImTestKit.RawClient carol = Im.raw("carol", "tok-carol");
		Im.friendsTab("player1", "123456");
		ChatActivity chat = Im.openChat();
		// The friend card item of the more panel opens a friend picker.
		Im.chatMenu(chat, R.string.friend_card);
		FriendsActivity pick = App.until(FriendsActivity.class, 3000);
		ExpandableListView l = (ExpandableListView) pick.findViewById(R.id.id_fragment_friends_expandableListView);
		assertTrue(l.getOnItemLongClickListener().onItemLongClick(l, l.getAdapter().getView(0, null, l), 0, 0)); // the list's header
		// Expands group 1, then taps its first child as the card to send.
		l.performItemClick(null, l.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 0);
		l.performItemClick(null, l.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
		App.until(ChatActivity.class, 3000);
		// Sending waits for a dialog; its btn_send button sends the card.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_send).performClick();
		String card = ClientProtoBuf.TextMsgGS2C.parseFrom(carol.expect(4177, 3).body).getText();
		// The sent text must begin with <msg type="11" and contain 10003, while the app's own chat
		// keeps it as JSON, hence the 1:{" prefix.
		assertTrue(card, card.startsWith("<msg type=\"11\"") && card.contains("10003"));
		assertTrue(App.runUntil(() -> Im.chat().get(Im.chat().size() - 1).startsWith("1:{\""), 3000));
	}

	@Test
	public void aMessageToAStrangerWhoRefusesStrangersFailsVisibly() throws Exception {
		// dave is not in the friend list; his message shows in the message feed.
		Im.raw("dave", "tok-dave").request(4177, 1, Im.text(10001, "hello from dave"));
		Im.friendsTab("player1", "123456");
		assertTrue(App.runUntil(() -> Im.feed().contains("Dave/hello from dave"), 10000));
		Im.openFeedItem("Dave/hello from dave");
		ChatActivity chat = App.until(ChatActivity.class, 10000);
		Im.say("hi dave");
		// Sending to dave fails, so the message carries sendTag 0.
		assertTrue(App.runUntil(() -> Im.chat().contains("0:hi dave"), 10000));
		ListView l = chat.findViewById(R.id.message_chat_listview);
		assertTrue("the retry mark", App.runUntil(() -> {
			// Walks back from the last adapter item past any non-ChatMessage items to the last
			// message, then renders it to check its retry mark.
			int last = l.getAdapter().getCount() - 1;
			while (!(l.getAdapter().getItem(last) instanceof ChatMessage)) last--;
			return l.getAdapter().getView(last, null, l).findViewById(R.id.talk_me_retry).getVisibility() == View.VISIBLE;
		}, 10000));
	}

	@Test
	public void aSystemNoticeShowsAsAMessageItem() {
		Im.friendsTab("player1", "123456");
		// The notice content is JSON nested as a string inside the feed JSON; its title and
		// content become the feed row "Maintenance/Down at two".
		String text = JSON.toJSONString(Map.of("id", 77, "title", "Maintenance", "content", "Down at two"));
		Host.im.notice(2000, 1, JSON.toJSONString(Map.of("feeds", List.of(Map.of("id", 9001, "type", 2, "ts", 1765000000, "feed_text", text)))), 1);
		assertTrue(Im.feed().toString(), App.runUntil(() -> Im.feed().contains("Maintenance/Down at two"), 10000));
	}

	@Test
	public void aMessageShowsOverTheChatDatabaseOfAnEarlierVersion() throws Exception {
		File f = RuntimeEnvironment.getApplication().getDatabasePath("10001.db"); // as version 3 of the app left player1's
		f.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(f, null);
		// Builds three tables and sets the file's version to 3 before any sign-in, so the app
		// meets this file when player1 logs in; dave's message in the feed shows the app still
		// works over it.
		old.execSQL("CREATE TABLE [chat_message] ([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[senderid] BIGINT,[targetid] BIGINT,[messagetype] INT,[sendtag] INT,[sendername] VARCHAR2,[senderimg] VARCHAR2,[msgcontent] TEXT,[localurl] VARCHAR2,[remotehighurl] VARCHAR2,[remotelowurl] VARCHAR2,[filesize] BIGINT,[sendtime] BIGINT);");
		old.execSQL("CREATE TABLE [message_main_list] ([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[message_id] BIGINT,[message_time] BIGINT,[message_type] INT,[message_isread] INT,[unreadnum] INT,[message_title] VARCHAR2,[message_img] VARCHAR2,[message_content] TEXT);");
		old.execSQL("CREATE TABLE [add_list] ([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[userid] BIGINT,[time] BIGINT,[timekey] BIGINT,[result] INT,[headicon] INT,[username] VARCHAR2,[key] VARCHAR2,[des] TEXT);");
		old.setVersion(3);
		old.close();
		Im.raw("dave", "tok-dave").request(4177, 1, Im.text(10001, "hello from dave"));
		Im.friendsTab("player1", "123456");
		assertTrue(Im.feed().toString(), App.runUntil(() -> Im.feed().contains("Dave/hello from dave"), 10000));
	}

	/**
	 * Runs after every test, including a failing one, closing raw clients and logging out of IM.
	 */
	@After
	public void end() throws Exception {
		Im.end();
	}
}
