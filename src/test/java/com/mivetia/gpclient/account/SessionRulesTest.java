/*
 * Checks when a stored session is refused, and how switching account moves the IM session from one
 * user to another. Both tests start signed in as player1 (10001). The second test ends with
 * guest2002 (10002) signed in and 10001 offline in the IM.
 */
package com.mivetia.gpclient.account;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.mivetia.gpclient.App;
import com.mivetia.gpclient.GpTestRunner;
import com.mivetia.gpclient.Host;
import com.mivetia.gpclient.activitys.LoginActivity;
import com.mivetia.gpclient.activitys.MainActivity;
import com.mivetia.gpclient.activitys.MySettingActivity;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.yyjoy.gpclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Session rules, switch account and log out. The app registers its connectivity receiver once a process (the first test's
 * application) until MainActivity is destroyed, as switching account does; the IM stays signed in until a log out.
 */
@RunWith(GpTestRunner.class)
public class SessionRulesTest {

	@Test
	public void oldLoginAndRefusedTokenSendTheUserToLogin() {
		MainActivity main = App.signIn("player1", "123456");
		// 4 × 24 × 3600 × 1000 = 345,600,000 ms, where the 1000L makes the last multiplication
		// long. A lastTime four days back makes the next start refuse the session with
		// login_token_error.
		long fourDaysAgo = System.currentTimeMillis() - 4 * 24 * 3600 * 1000L;
		main.getSharedPreferences("yy.account.sp", Context.MODE_PRIVATE).edit().putLong("lastTime", fourDaysAgo).commit();
		App.start();
		App.until(LoginActivity.class, 10000);
		Screens.toast(R.string.login_token_error);

		App.login("player1", "123456");
		App.until(MainActivity.class, 10000);
		// With the server's tokens cleared, a start still opens MainActivity; the refusal comes
		// only after the connectivity broadcast below makes the app check again.
		Host.http.store.tokens.clear();
		App.start();
		App.until(MainActivity.class, 10000);
		// the network comes up: Android tells the app's connectivity receiver
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		App.until(LoginActivity.class, 10000);
	}

	@Test
	public void switchAccountEndsTheImSessionAndSignsInAnother() {
		MainActivity main = App.signIn("player1", "123456");
		assertTrue(App.runUntil(() -> Host.im.online(10001), 10000));
		App.centre(main).findViewById(R.id.id_fragmentmine_tv_setting).performClick();
		MySettingActivity settings = App.until(MySettingActivity.class, 5000);
		settings.findViewById(R.id.id_activitysetting_rl_switchaccount).performClick();
		// Confirms the switch by tapping the dialog button that carries the checkout_commit_tips
		// text.
		Screens.tapInDialog(settings.getString(R.string.checkout_commit_tips));
		App.until(LoginActivity.class, 5000);
		// The IM logout follows the switch asynchronously, so 10001 going offline is polled.
		assertTrue(App.runUntil(() -> !Host.im.online(10001), 10000));
		App.login("guest2002", "abc123");
		App.until(MainActivity.class, 10000);
		assertEquals(10002, LocalAccountInfo.accountID);
		assertTrue(App.runUntil(() -> Host.im.online(10002), 10000));
		assertFalse(Host.im.online(10001));
	}
}
