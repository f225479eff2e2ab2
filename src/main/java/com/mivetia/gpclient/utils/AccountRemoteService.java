/*
 * Holds the account handed over by startService and serves it over binder to other apps through
 * the stub. The service stops itself when a client reports receipt or when clients unbind.
 */
package com.mivetia.gpclient.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import yiyi.com.gamelib.AccountInfoParcel;
import yiyi.com.gamelib.AccountServiceAidl;

public class AccountRemoteService extends Service {

    private static final String TAG = "AIDLService";
    private AccountInfoParcel account;

    @Override
    public IBinder onBind(Intent t) {
        Log.i(TAG, "onBind() called");
        return stub;
    }

    AccountServiceAidl.Stub stub = new AccountServiceAidl.Stub() {

        @Override
        public AccountInfoParcel getAccountInfo() throws RemoteException {
            // Null until onStart has stored an account from the start intent.
            return account;
        }

		@Override
		public void isReceived(boolean received) throws RemoteException {
			if (received) {
				mUnbind();
			}
		}
    };

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "onUnbind() called");
        mUnbind();
        // Returning true asks the system to call onRebind for later binds instead of onBind.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy() called");
    }

    public void mUnbind() {
        stopSelf();
    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // The default onStartCommand routes here. The intent is null when the system restarts the
        // service without redelivering one, so the check keeps that case from throwing.
        if (intent != null) {
            account = intent.getParcelableExtra("AccountInfo");
        }
    }
}
