package com.mivetia.gpclient.account;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.mivetia.gpclient.App;
import com.mivetia.gpclient.Host;
import com.mivetia.gpclient.activitys.AccountInfoActivtiy;
import com.mivetia.gpclient.activitys.IndicatorActivity;
import com.mivetia.gpclient.activitys.LoginActivity;
import com.mivetia.gpclient.activitys.MyCenterActivity;
import com.mivetia.yyjoy.gpclient.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What a user of the account screens does: type, tap, read the code a text message or mail brought. */
final class Screens {
	static LoginActivity loginScreen() {
		App.start();
		App.until(IndicatorActivity.class, 5000).findViewById(R.id.id_indicator_activity_cancel).performClick();
		return App.until(LoginActivity.class, 10000);
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Runs the app until the view shows that text, then checks it. */
	static void shows(String expected, Activity a, int id) {
		App.runUntil(() -> expected.equals(App.text(a, id)), 10000);
		assertEquals(expected, App.text(a, id));
	}

	/** The code the stand-in sent to that phone or email, once it has. */
	static String code(String to) {
		assertTrue("a code was sent to " + to, App.runUntil(() -> Host.http.store.sentCodes.containsKey(to), 10000));
		return Host.http.store.sentCodes.get(to);
	}

	static void toast(int resId) {
		String s = App.top().getString(resId);
		assertTrue("toast " + s, App.runUntil(() -> s.equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	static AccountInfoActivtiy accountScreen(MyCenterActivity centre) {
		centre.findViewById(R.id.id_fragment_myself_tv_useraccount).performClick();
		return App.until(AccountInfoActivtiy.class, 5000);
	}

	/** Taps the button of the latest dialog that shows that text. */
	static void tapInDialog(String label) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(App.find(d.getWindow().getDecorView(), label).performClick());
	}
}
