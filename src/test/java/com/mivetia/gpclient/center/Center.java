package com.mivetia.gpclient.center;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.mivetia.gpclient.App;
import com.mivetia.gpclient.model.TopMsgMenuItem;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.yyjoy.gpclient.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user of the centre, settings and web screens does: tap the head, a menu item; what they see: texts, toasts. */
final class Center {
	/** The screen the app just asked for, taken before it starts (so the test stays on this screen). */
	static Intent opened() {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		shadowOf(App.top()).getNextStartedActivityForResult();
		return i;
	}

	static String openedName() {
		Intent i = opened();
		return i == null || i.getComponent() == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	static void toast(String s) {
		assertTrue("toast " + s, App.runUntil(() -> s.equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	/** Taps the item of that title in the top bar's drop-down menu, after a tap on the bar's right button. */
	static void menu(Activity a, int topBar, String title) {
		((CommonTopBar) a.findViewById(topBar)).mRightTextView.performClick();
		ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popList);
		ListAdapter items = list.getAdapter();
		for (int p = 0; p < items.getCount(); p++) {
			if (title.equals(((TopMsgMenuItem) items.getItem(p)).getTitle())) list.performItemClick(null, p, p);
		}
	}

	static WebView webView(Activity a) {
		return ((PullToRefreshWebView) a.findViewById(R.id.id_web_activity_webView)).getRefreshableView();
	}

}
