/*
 * Checks how the signed-in account is handed to a game. LaunchApp.init(account).launch starts
 * AccountRemoteService. The test builds that service from the started intent, binds it and talks
 * to it through the AIDL proxy. The game reads the account, and isReceived(true) makes the service
 * stop itself.
 */
package com.mivetia.gpclient.utils;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.mivetia.gpclient.App;
import com.mivetia.gpclient.GpTestRunner;
import com.mivetia.gpclient.db.AccountDBUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Map;

import yiyi.com.gamelib.AccountInfoParcel;
import yiyi.com.gamelib.AccountServiceAidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(GpTestRunner.class)
public class AccountRemoteServiceTest {

	/** Starts the account service as LaunchApp does for a game, and binds it as the game in another process would. */
	private static AccountServiceAidl launchAndBind(AccountInfoParcel account, ServiceController<?>[] service) {
		Application app = RuntimeEnvironment.getApplication();
		LaunchApp.init(account).launch(app);
		// Builds the service from the very intent LaunchApp started, so it gets the same extras,
		// then runs create and startCommand with flags 0 and startId 1.
		service[0] = Robolectric.buildService(AccountRemoteService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		IBinder binder = service[0].get().onBind(new Intent("com.mivetia.gpclient.utils.AccountRemoteService"));
		// The wrapping Binder has no local interface attached, so asInterface returns the proxy,
		// and each call is marshalled through Parcels.
		return AccountServiceAidl.Stub.asInterface(new Binder() { // only transactions cross a process
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				return binder.transact(code, data, reply, flags);
			}
		});
	}

	@Test
	public void gameGetsSignedInAccountThenServiceEnds() throws Exception {
		App.signIn("player1", "123456");
		// The name and hash pair stored by the sign-in, handed to the game as it stands.
		Map.Entry<String, String> stored = AccountDBUtils.getAccount(App.top()).entrySet().iterator().next();
		AccountInfoParcel account = new AccountInfoParcel(stored.getKey(), stored.getValue(), "com.example.game");
		account.setAccountAppid("1021");
		ServiceController<?>[] service = new ServiceController<?>[1];
		AccountServiceAidl game = launchAndBind(account, service);
		AccountInfoParcel got = game.getAccountInfo();
		assertEquals("player1", got.getAccountName());
		assertEquals("e14fcd72fc01736928c70c08a0328de5", got.getAccountMd5Password());
		assertEquals("1021", got.getAccountAppid());
		// Reporting receipt ends the service; isStoppedBySelf shows it called stopSelf.
		game.isReceived(true);
		assertTrue(shadowOf(service[0].get()).isStoppedBySelf());
	}

	@Test
	public void withNoAccountGameGetsNone() throws Exception {
		// With no account passed to LaunchApp, the game gets null back.
		assertNull(launchAndBind(null, new ServiceController<?>[1]).getAccountInfo());
	}
}
