package com.mivetia.gpclient.im;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivetia.gpclient.App;
import com.mivetia.gpclient.activitys.ChatActivity;
import com.mivetia.gpclient.activitys.IndicatorActivity;
import com.mivetia.gpclient.activitys.MainActivity;
import com.mivetia.gpclient.fragment.MessageFragment;
import com.mivetia.gpclient.im.fragment.FriendsFragment;
import com.mivetia.gpclient.im.logic.ImOsManager;
import com.mivetia.gpclient.im.model.ChatMessage;
import com.mivetia.gpclient.utils.Utils;
import com.valvovik.protobuf.ClientProtoBuf;
import com.mivetia.yyjoy.gpclient.R;
import com.valvovik.ImTestKit;

import java.util.ArrayList;
import java.util.List;

/** Test helper for the IM jobs: signs player1 in, opens the Friends tab and reads its rows as the user sees them. */
public final class Im {
	private static final ImTestKit kit = new ImTestKit();
	private static final List<ImTestKit.RawClient> raws = new ArrayList<>();

	/** Signs in and waits until the IM login is done and the friend list has come; returns the Friends tab's list. */
	public static ExpandableListView friendsTab(String name, String password) {
		App.start(); // a new start of the app: the guide and the login screen unless a sign-in is kept
		App.runUntil(() -> App.top() instanceof IndicatorActivity || App.top() instanceof MainActivity, 10000);
		if (App.top() instanceof IndicatorActivity) {
			App.top().findViewById(R.id.id_indicator_activity_cancel).performClick();
			App.login(name, password);
		}
		MainActivity main = App.until(MainActivity.class, 10000);
		main.findViewById(R.id.id_main_page_friends_layout).performClick();
		View banner = ((View) list().getParent()).getRootView().findViewById(R.id.id_fragment_friend_ll_remind);
		if (!App.runUntil(() -> ImOsManager.getInstance().isLoginOk() && banner.getVisibility() == View.GONE, 15000)) throw new AssertionError("no friend list");
		App.run(500);
		return list();
	}

	public static ExpandableListView list() {
		MainActivity main = (MainActivity) App.top();
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof FriendsFragment) return (ExpandableListView) f.getView().findViewById(R.id.id_fragment_friends_expandableListView);
		throw new AssertionError("no Friends tab");
	}

	/** The message feed (first tab) as the user sees it: each item as "title/description". */
	public static List<String> feed() {
		ListView l = feedList();
		List<String> r = new ArrayList<>();
		for (int i = l.getHeaderViewsCount(); l.getAdapter() != null && i < l.getAdapter().getCount() - l.getFooterViewsCount(); i++) {
			View v = l.getAdapter().getView(i, null, l);
			r.add(text(v, R.id.id_message_item_title) + "/" + text(v, R.id.id_message_item_description));
		}
		return r;
	}

	/** Opens the message feed and taps the item whose row is "title/description". */
	public static void openFeedItem(String row) {
		ListView l = feedList();
		int i = feed().indexOf(row);
		l.performItemClick(null, i + l.getHeaderViewsCount(), i);
	}

	private static ListView feedList() {
		MainActivity main = (MainActivity) App.top();
		main.findViewById(R.id.id_main_page_msg_layout).performClick();
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof MessageFragment) return (ListView) f.getView().findViewById(R.id.message_main_listview);
		throw new AssertionError("no message feed");
	}

	/** From the friends tab, opens the chat with the first friend of the second group. */
	public static ChatActivity openChat() {
		tap(1, -1);
		tap(1, 0);
		return App.until(ChatActivity.class, 3000);
	}

	/** Opens the chat's "more" panel and taps its item of that label. */
	public static void chatMenu(ChatActivity chat, int label) {
		chat.findViewById(R.id.image_photo).performClick();
		App.run(200);
		for (TextView t : all(chat.getWindow().getDecorView(), TextView.class))
			if (t.getText().toString().equals(chat.getString(label))) t.performClick();
	}

	/** Group names, and under each the friend rows as "name/status". */
	public static List<String> rows() {
		ExpandableListAdapter a = list().getExpandableListAdapter();
		List<String> r = new ArrayList<>();
		for (int g = 0; a != null && g < a.getGroupCount(); g++) {
			r.add(text(a.getGroupView(g, true, null, list()), R.id.fragment_friend__list_group_item_text));
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				View v = a.getChildView(g, c, false, null, list());
				r.add(text(v, R.id.fragment_friend__list_child_item_text) + "/" + text(v, R.id.fragment_friend__list_child_item_statue));
			}
		}
		return r;
	}

	/** Taps a group row (to open or close it) or, with child >= 0, a friend row of the Friends tab. */
	public static void tap(int group, int child) {
		ExpandableListView l = list();
		long packed = child < 0 ? ExpandableListView.getPackedPositionForGroup(group) : ExpandableListView.getPackedPositionForChild(group, child);
		l.performItemClick(null, l.getFlatListPosition(packed), 0);
		App.run(200);
	}

	/** The chat screen's messages as "sendTag:content" (sendTag 2 sending, 1 sent/received, 0 failed). */
	public static List<String> chat() {
		List<String> r = new ArrayList<>();
		ListAdapter a = ((ListView) App.top().findViewById(R.id.message_chat_listview)).getAdapter();
		for (int i = 0; i < a.getCount(); i++)
			if (a.getItem(i) instanceof ChatMessage) r.add(((ChatMessage) a.getItem(i)).getSendTag() + ":" + ((ChatMessage) a.getItem(i)).getContent());
		return r;
	}

	/** The chat's messages whose rows show on screen (above 0 px high, within the list's own height), as chat() gives them. */
	public static List<String> shown() {
		List<String> r = new ArrayList<>();
		ListView l = App.top().findViewById(R.id.message_chat_listview);
		for (int i = 0; i < l.getChildCount(); i++) {
			Object item = l.getAdapter().getItem(l.getFirstVisiblePosition() + i);
			View row = l.getChildAt(i);
			if (item instanceof ChatMessage && row.getHeight() > 0 && row.getTop() < l.getHeight() && row.getBottom() > 0)
				r.add(((ChatMessage) item).getSendTag() + ":" + ((ChatMessage) item).getContent());
		}
		return r;
	}

	/** Types the text into the chat's input and taps send. */
	public static void say(String text) {
		((EditText) App.top().findViewById(R.id.input_sms)).setText(text);
		App.top().findViewById(R.id.send_sms).performClick();
		App.run(100);
	}

	public static ClientProtoBuf.TextMsgC2GS text(long to, String text) {
		return ClientProtoBuf.TextMsgC2GS.newBuilder().setUserIDRecv(to).setText(Utils.formatSendContent(1, text, true)).build();
	}

	/** Opens the chat's emotion panel and taps the emotion at that place of its first page. */
	public static void emotion(int index) {
		App.top().findViewById(R.id.image_face).performClick();
		App.run(200);
		GridView g = App.find(App.top().findViewById(R.id.chat_bottom_emmotion_layout), GridView.class);
		g.performItemClick(g.getAdapter().getView(index, null, g), index, index);
	}

	static <T extends View> List<T> all(View v, Class<T> type) {
		List<T> r = new ArrayList<>();
		if (type.isInstance(v)) r.add(type.cast(v));
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) r.addAll(all(((ViewGroup) v).getChildAt(i), type));
		return r;
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Ends a test: the other users leave and the app signs out of IM, as a switch of account does. */
	public static void end() throws Exception {
		for (ImTestKit.RawClient r : raws) r.close();
		raws.clear();
		ImOsManager.getInstance().logout();
		App.runUntil(() -> !com.valvovik.net.NetManager.IsConnect(), 5000);
	}

	public static ImTestKit.RawClient raw(String account, String token) {
		try {
			ImTestKit.RawClient r = kit.raw(account, token);
			raws.add(r);
			return r;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
