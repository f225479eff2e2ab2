/*
 * A static front for network status that polls ConnectivityManager for the current connection type
 * and fans changes out to any number of listeners. InitCurSysNetType registers one
 * ClientNetBroadCastReciver whose listener is the lazily created singleton. Each broadcast the
 * receiver reports re-reads the status and passes it to every registered listener.
 * Utils.applicationContext must be set before InitCurSysNetType. ClearAllListener empties the list
 * and unregisters the receiver.
 */
package com.mivetia.gpclient.net;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.util.Log;

import com.mivetia.gpclient.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;

public class ClientNetStatus implements
        ClientNetBroadCastReciver.OnClientNetConnectChangedListener {

    /**
     * Set only by InitCurSysNetType; broadcasts do not update it.
     */
    private static int nCurNetConenctType = ClientNetBroadCastReciver.NET_NONET_ENABLE;

    /**
     * Null means no receiver is registered, which lets InitCurSysNetType register only once.
     */
    private static ClientNetBroadCastReciver netChangeReciver = null;

    /**
     * Created on first use without synchronization; it serves only as the receiver's callback
     * target.
     */
    private static ClientNetStatus obj = null;

    private static final String TAG = "ClientNetStatus";

    /**
     * Shared by every caller; RegisiterListener keeps it free of duplicates by equals.
     */
    private static ArrayList<OnClientNetStatusChangedListener> arrNetStatusListenr = new ArrayList<ClientNetStatus.OnClientNetStatusChangedListener>();

    /**
     * A null listener, or one equal to an entry already in the list, is ignored, so each listener
     * is called once per change.
     */
    public static void RegisiterListener(
            OnClientNetStatusChangedListener listener) {
        if (listener == null)
            return;

        Iterator<OnClientNetStatusChangedListener> Iterator = arrNetStatusListenr
                .iterator();

        while (Iterator.hasNext()) {
            OnClientNetStatusChangedListener obj = Iterator.next();
            if (obj.equals(listener)) {
                Log.w(TAG, "RegisiterListener 已经存在"
                        + listener.getClass());
                return;
            }
        }

        arrNetStatusListenr.add(listener);
    }

    public static void UnRegisiterListener(
            OnClientNetStatusChangedListener listener) {
        if (listener == null)
            return;

        Iterator<OnClientNetStatusChangedListener> Iterator = arrNetStatusListenr
                .iterator();
        while (Iterator.hasNext()) {
            OnClientNetStatusChangedListener obj = Iterator.next();
            if (obj.equals(listener)) {
                // The loop breaks right after removing, because continuing to iterate after
                // changing the list would throw ConcurrentModificationException.
                arrNetStatusListenr.remove(listener);
                break;
            }
        }
    }

    public static void ClearAllListener() {
        arrNetStatusListenr.clear();
        // The receiver is unregistered only while the application context exists. Failures,
        // including the IllegalArgumentException for a receiver that is not registered, are
        // swallowed so that clearing always completes.
        try {
            if (netChangeReciver != null) {
                if (Utils.applicationContext != null) {
                    Utils.applicationContext.unregisterReceiver(netChangeReciver);
                    netChangeReciver = null;
                }
            }
        }catch (IllegalArgumentException e){
            // do nothing.

        }catch (Exception e){
        // do nothing.

        }

    }

    public static void NotifyAllListener() {
        // The status is read fresh here rather than taken from the broadcast, so every listener
        // gets the same NET_ constant.
        int nClientNetStatus = ClientNetStatus.GetNetStatus();
        Iterator<OnClientNetStatusChangedListener> Iterator = arrNetStatusListenr
                .iterator();
        while (Iterator.hasNext()) {
            OnClientNetStatusChangedListener obj = Iterator.next();
            if (obj != null) {
                Log.d(TAG, "NotifyAllListener: " + obj.getClass());
                obj.OnClientNetStatusChanged(nClientNetStatus);
            }
        }
    }

    public static ClientNetStatus GetInstance() {
        if (obj == null)
            obj = new ClientNetStatus();

        return obj;
    }

    /**
     * A later call does not register again; it only refreshes the cached type.
     * Utils.applicationContext must be non-null for the first registration.
     */
    public static int InitCurSysNetType() {
        nCurNetConenctType = GetNetStatus();
        if (netChangeReciver == null) {
            netChangeReciver = new ClientNetBroadCastReciver();
            netChangeReciver.setListener(GetInstance());
            IntentFilter Filter = new IntentFilter();
            Filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            Utils.applicationContext.registerReceiver(netChangeReciver, Filter);
        }
        return nCurNetConenctType;
    }

    /**
     * Wi-Fi is checked before mobile, and CONNECTING counts as available. Example: Wi-Fi
     * connecting and mobile connected returns NET_WIFI_ENABLE. A missing context or service, or
     * any exception, gives NET_NONET_ENABLE.
     */
    public static int GetNetStatus() {
        int nCurNetStatus = ClientNetBroadCastReciver.NET_NONET_ENABLE;
        try {
            if (Utils.applicationContext != null) {
                ConnectivityManager conMan = (ConnectivityManager) Utils.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);

                if (conMan == null)
                    return nCurNetStatus;

                NetworkInfo info = conMan
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                if (info != null) {
                    State wifi = info.getState();
                    if (wifi != null
                            && (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)) {
                        Log.d(TAG, "wifi");
                        return ClientNetBroadCastReciver.NET_WIFI_ENABLE;
                    }
                }

                info = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (info != null) {
                    State mobile = info.getState();
                    if (mobile != null
                            && (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING)) {
                        Log.d(TAG, "mobile");
                        return ClientNetBroadCastReciver.NET_MOBILE_ENABLE;
                    }
                }

                Log.d(TAG, "Current net status: there is no net");
            }
        } catch (Exception e) {
            Log.d(TAG, "Current net status: there is no net");
        }

        return nCurNetStatus;
    }

    public interface OnClientNetStatusChangedListener {

        public void OnClientNetStatusChanged(int netStatus);
    }

    /**
     * The boolean is not used; NotifyAllListener re-reads the status instead.
     */
    @Override
    public void OnClientNetConnectChanged(boolean isHasNetConnect) {
        NotifyAllListener();
    }
}
