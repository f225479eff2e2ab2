/*
 * Calls AccountLogic.login directly and checks what each call leaves behind in the "yy.account.sp"
 * preferences, LocalAccountInfo and AccountDBUtils' stored account. A wrong password stores
 * nothing. A good login stores the id, token and name/hash pair, and a second account replaces the
 * first. login_count ends at 2 after one failed and two good logins.
 */
package com.mivetia.gpclient.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivetia.gpclient.GpTestRunner;
import com.mivetia.gpclient.db.AccountDBUtils;
import com.mivetia.yyjoy.gpclient.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** The seed accounts player1 (10001, password 123456) and guest2002 (10002, abc123); the app sends the MD5 of the password. */
@RunWith(GpTestRunner.class)
public class AccountLogicTest {
	/**
	 * The password hashes the app sends for the two seed accounts.
	 */
	private static final String P1 = "e10adc3949ba59abbe56e057f20f883e", G2 = "e99a18c428cb38d5f260853678922e03";

	@Test
	public void loginStoresTheSignedInAccountOnly() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		SharedPreferences sp = c.getSharedPreferences("yy.account.sp", Context.MODE_PRIVATE);
		// player1 with guest2002's hash is refused with code 1 and the wrong-account-or-password
		// text.
		JSONObject wrong = new AccountLogic().login(c, "player1", G2, "1021");
		assertEquals(1, wrong.getInt("code"));
		assertEquals(c.getString(R.string.login_pwd_account_error), wrong.getString("msg"));
		// 0 is the default, so no account id was written.
		assertEquals(0, sp.getLong("account_id", 0));
		assertEquals(Collections.emptyMap(), AccountDBUtils.getAccount(c));

		JSONObject ok = new AccountLogic().login(c, "player1", P1, "1021");
		assertEquals(0, ok.getInt("code"));
		assertEquals(10001, ok.getJSONObject("data").getLong("user_id"));
		assertEquals(10001, sp.getLong("account_id", 0));
		assertEquals(ok.getJSONObject("data").getString("token"), sp.getString("token", ""));
		assertEquals(10001, LocalAccountInfo.accountID);
		assertEquals("player1", LocalAccountInfo.accountName);
		// Only the signed-in account's name and hash are stored, as a one-entry map.
		assertEquals(Collections.singletonMap("player1", P1), AccountDBUtils.getAccount(c));

		new AccountLogic().login(c, "guest2002", G2, "1021");
		assertEquals(10002, LocalAccountInfo.accountID);
		assertEquals(2, sp.getInt("login_count", 0));
		// The second login replaces player1's stored pair rather than adding to it.
		assertEquals(Collections.singletonMap("guest2002", G2), AccountDBUtils.getAccount(c));
	}
}
