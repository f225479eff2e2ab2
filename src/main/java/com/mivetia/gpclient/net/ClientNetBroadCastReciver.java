/*
 * Watches system connectivity broadcasts and tells one registered listener whether a network
 * connection exists, but only when the state has actually changed. Each broadcast's active
 * NetworkInfo is compared with the one remembered from the last notification. The first broadcast,
 * and any broadcast with no active network, always notifies. After that, a notification is sent
 * only when a connected network differs from the remembered one or when the network becomes
 * unavailable. The remembered network is kept per instance, while the status code is static and
 * shared by every instance.
 */
package com.mivetia.gpclient.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import com.mivetia.gpclient.utils.Utils;

public class ClientNetBroadCastReciver extends BroadcastReceiver {

    // 网络未连接
    public static final int NET_NONET_ENABLE = 0;
    // 移动网络
    public static final int NET_MOBILE_ENABLE = 1;
    // WIFI网络
    public static final int NET_WIFI_ENABLE = 2;

    private static final String TAG = "ClientNetBroadCastReciver";

    /**
     * Static, so all receiver instances share it. The unavailable branch reads it so that a loss
     * of network is reported only once.
     */
    private static int nCurNetStatus = NET_NONET_ENABLE;
    private ConnectivityManager connectivityManager;
    /**
     * Null until the first connectivity broadcast is handled. Every notification path replaces it,
     * so it always reflects the last reported network.
     */
    private NetworkInfo PreactiveNetInfo = null;
    private OnClientNetConnectChangedListener listener = null;

    public OnClientNetConnectChangedListener getListener() {
        return listener;
    }

    public void setListener(OnClientNetConnectChangedListener listener) {
        this.listener = listener;
    }

    public interface OnClientNetConnectChangedListener {

        void OnClientNetConnectChanged(boolean isHasNetConnect);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        boolean bNeedNotify = false;
        boolean isHasNetConnect = false;
        // Any other action, or an application context that is not yet set, leaves every field
        // unchanged and notifies no one.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)
                && Utils.applicationContext != null) {

            connectivityManager = (ConnectivityManager) Utils.applicationContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo curactiveNetInfo = connectivityManager
                    .getActiveNetworkInfo();
            // Example: with nothing remembered and Wi-Fi connected, this notifies true and sets
            // the status to NET_WIFI_ENABLE. With no active network, it notifies false on every
            // such broadcast, because it stores null again each time.
            if (PreactiveNetInfo == null || curactiveNetInfo == null) {
                bNeedNotify = true;
                isHasNetConnect = curactiveNetInfo != null
                        && curactiveNetInfo.getState() == NetworkInfo.State.CONNECTED;
                // Type 1 is ConnectivityManager.TYPE_WIFI, so every other connected type is
                // reported as mobile.
                nCurNetStatus = !isHasNetConnect ? NET_NONET_ENABLE
                        : curactiveNetInfo.getType() == 1 ? NET_WIFI_ENABLE : NET_MOBILE_ENABLE;
                PreactiveNetInfo = curactiveNetInfo;

            } else {

                if (curactiveNetInfo != null) {
                    if (curactiveNetInfo.isAvailable()) {
                        if (curactiveNetInfo.getState() == NetworkInfo.State.CONNECTED) {
                            // The same type as before, already connected, means the same
                            // connection, so nothing is sent.
                            if (curactiveNetInfo.getType() == PreactiveNetInfo
                                    .getType()
                                    && PreactiveNetInfo.getState() == NetworkInfo.State.CONNECTED) {
                                return;
                            }
                            // Reached when the type changed, for example mobile to Wi-Fi, or when
                            // the remembered network was not connected. An available network that
                            // is still connecting falls through without any change.
                            bNeedNotify = true;
                            isHasNetConnect = true;
                            PreactiveNetInfo = curactiveNetInfo;
                            nCurNetStatus = curactiveNetInfo.getType() == 1 ? NET_WIFI_ENABLE
                                    : NET_MOBILE_ENABLE;
                        }
                    } else {

                        // Reports the loss only when the last status was connected; repeated
                        // unavailable broadcasts stay silent.
                        if(nCurNetStatus != NET_NONET_ENABLE)
                        {
                            bNeedNotify = true;
                            isHasNetConnect = false;
                            PreactiveNetInfo = curactiveNetInfo;
                            nCurNetStatus = NET_NONET_ENABLE;
                        }
                    }
                }
            }

            // Without a listener, the state above is still updated, so a listener set later only
            // hears about later changes.
            if (listener != null && bNeedNotify) {
                String strTypeName = "";
                // PreactiveNetInfo is null after a broadcast with no active network, so the name
                // is left empty.
                if (PreactiveNetInfo != null)
                    strTypeName = PreactiveNetInfo.getTypeName();

                Log.d(TAG, "通知监听器,是否有连接  " + isHasNetConnect + " name: "
                        + strTypeName);

                listener.OnClientNetConnectChanged(isHasNetConnect);
            }
        }
    }

    @Override
    public IBinder peekService(Context myContext, Intent service) {
        return super.peekService(myContext, service);
    }
}
