/*
 * Tests login through com.valvovik's Login against the server ImTestKit starts and stops around
 * each test. It checks the data a successful login returns, the error for a wrong token, and the
 * MultiLogin event raised when the same account signs in again from a raw client.
 */
package com.valvovik;

import android.app.Application;

import com.valvovik.define.error_code;
import com.valvovik.im.Login;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Login through com.valvovik's Login against the IM stand-in: entrance, chat server, token check, second login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImLoginTest {
	private final ImTestKit kit = new ImTestKit();

	@Before
	public void setUp() throws Exception {
		kit.start();
	}

	@After
	public void tearDown() throws Exception {
		kit.stop();
	}

	@Test
	public void loginGivesTheUsersOwnData() {
		Login.LoginOk_userInfo me = kit.login("alice", "tok-alice");
		assertEquals(10001, me.user_id);
		assertEquals("Alice", me.nickname);
		// Alice's groups 101 and 102 and team 5001 arrive as BigInteger lists.
		assertEquals(Arrays.asList(BigInteger.valueOf(101), BigInteger.valueOf(102)), me.Group_IDs);
		assertEquals(Arrays.asList(BigInteger.valueOf(5001)), me.Team_IDs);
	}

	@Test
	public void wrongTokenIsRefused() {
		// Bob's token used for alice's account yields error_password.
		assertEquals(error_code.error_password, kit.loginFails("alice", "tok-bob"));
	}

	@Test
	public void secondLoginOfTheSameAccountIsReported() throws Exception {
		kit.login("alice", "tok-alice");
		// A raw login of the same account while the library session is still open.
		kit.raw("alice", "tok-alice");
		Login.MultiLogin other = kit.expect(Login.MultiLogin.class, m -> true);
		assertEquals(10001, other.lUserid);
		assertEquals("alice", other.szAccount);
		// The event names the account, its id 10001 and appcat 101.
		assertEquals(101, other.appcat);
	}
}
