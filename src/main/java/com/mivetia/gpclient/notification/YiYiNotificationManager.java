/*
 * A process-wide registry that maps a type and key pair to a notification builder, an assigned id
 * and the last Notification built. setMyNotificationBuilder must register a builder first;
 * deliverNotification then looks up the entry, gives it an id the first time, builds and posts it.
 * cancel removes entries and their posted notifications. In getNotifiItem and removeNotification a
 * key of 0 matches any key of the type, but getMyNotificationBuilder and setMyNotificationBuilder
 * compare keys exactly. Ids rotate within a fixed range of 50.
 */
package com.mivetia.gpclient.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class YiYiNotificationManager {
    public static final int NOTIFI_TYPE_DOWNLOAD = 1;
    public static final int NOTIFY_TYPE_SINGLE_CHAT = 2;
    private static final int START_ID = 1000;
    private static final int RANGE     = 50;
    private static final String TAG = "YiYiNotificationManager";
    private List<NotificationBuilderItem> mNotificationBuilderList = new ArrayList<NotificationBuilderItem>();
    private int mCurrentId = START_ID;
    /**
     * Obtained on the first delivery, so a cancel before any delivery only edits the list.
     */
    private NotificationManager notificationManager = null;
    /**
     * The holder class is initialized on the first getInstance call, which gives lazy, thread-safe
     * creation of the singleton.
     */
    private static class LazyHolder {
        private static final YiYiNotificationManager sInstance = new YiYiNotificationManager();
    }

    private YiYiNotificationManager() {
    }

    public static void deliverNotification(Context context, String sTitle, String sMsg, String sTicker, int nType ,int key ) {
        getInstance().buildAndDisplayNotification(context, sTitle, sMsg, sTicker, nType, key);
    }

    public static void cancel(int type) {
        cancel(type, 0);
    }

    /**
     * Loops until no entry matches, so a key of 0 removes every entry of the type. Entries whose
     * id is still 0, never displayed, are dropped without a system cancel.
     */
    public static void cancel(int type, int key) {
        NotificationBuilderItem item = getInstance().getNotifiItem(type, key);
        while (item != null) {
            Log.d(TAG, "cancel item:"+ item.toString());
            if (getInstance().notificationManager != null && item != null && item.getNotifiID() > 0) {
                getInstance().notificationManager.cancel(item.getNotifiID());
            }
            getInstance().mNotificationBuilderList.remove(item);
            item = getInstance().getNotifiItem(type, key);
        }
    }

    public static boolean isNotificationExist(int type) {
        return isNotificationExist(type, 0);
    }

    /**
     * With a key of 0, any entry of the type counts.
     */
    public static boolean isNotificationExist(int type, int key) {
        NotificationBuilderItem item = getInstance().getNotifiItem(type, key);
        return false || item != null;
    }

    public static YiYiNotificationManager getInstance() {
        return LazyHolder.sInstance;
    }

    public IYiYiNotificationBuilder getMyNotificationBuilder(int type) {
        return getMyNotificationBuilder(type, 0);
    }

    /**
     * Exact key match only: a key of 0 finds only entries registered with key 0.
     */
    public IYiYiNotificationBuilder getMyNotificationBuilder(int type, int key) {
        IYiYiNotificationBuilder builder = null;

        for (int i = 0;i< mNotificationBuilderList.size(); i++) {
            if (mNotificationBuilderList.get(i).getType() == type) {
                if (mNotificationBuilderList.get(i).getKey() == key) {
                    builder = mNotificationBuilderList.get(i).getNotifibuilder();
                    break;
                }
            }
        }
        return builder;
    }

    private NotificationBuilderItem getNotifiItem(int type, int key){
        NotificationBuilderItem item =null;
        for (int i = 0;i< mNotificationBuilderList.size(); i++) {
            if (mNotificationBuilderList.get(i).getType() == type) {
                // A key of 0 returns the first entry of the type, whatever its key.
                if (mNotificationBuilderList.get(i).getKey() == key || key == 0) {
                    item = mNotificationBuilderList.get(i);
                    break;
                }
            }
        }
        return item;
    }

    /**
     * Removes matching entries from the list only; their posted notifications stay visible.
     */
    protected void removeNotification(int type, int key) {
        for (int i = 0;i< mNotificationBuilderList.size(); i++) {
            if (mNotificationBuilderList.get(i).getType() == type) {
                if (mNotificationBuilderList.get(i).getKey() == key  || key == 0) {
                    mNotificationBuilderList.remove(i);
                }
            }
        }
    }

    public static void setMyNotificationBuilder(IYiYiNotificationBuilder builder, int type){
        setMyNotificationBuilder(builder, type, 0);
    }
    /**
     * An entry that already holds a builder and a built notification is kept, and the new builder
     * is ignored, so a displayed notification keeps its id. Otherwise the old entry is replaced by
     * a fresh one with no id yet.
     */
    public static void setMyNotificationBuilder(IYiYiNotificationBuilder builder, int type, int key) {
        YiYiNotificationManager mgr = getInstance();

        ///remove old
        for (int i = 0;i< mgr.mNotificationBuilderList.size(); i++) {
            if (mgr.mNotificationBuilderList.get(i).getType() == type) {
                if (mgr.mNotificationBuilderList.get(i).getKey() == key) {
                    if (mgr.mNotificationBuilderList.get(i).getNotifibuilder() != null) {
                        if (mgr.mNotificationBuilderList.get(i).getNotification() != null) {
                            return ;
                        }
                    }
                    mgr.mNotificationBuilderList.remove(i);
                    break;
                }
            }
        }
        NotificationBuilderItem item = new NotificationBuilderItem();
        item.setNotifibuilder(builder);
        item.setType(type);
        item.setKey(key);
        mgr.mNotificationBuilderList.add(item);
    }

    public void deliverNotification(Context context, String title, String message, String ticker, int type) {
        buildAndDisplayNotification(context, title, message, ticker, type, 0);
    }

    private void buildAndDisplayNotification(Context context,
                                             String sTitle, String sMsg, String sTicker, int nType, int id) {

        if (notificationManager == null) {
            notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // The id argument is used as the key here, so 0 posts through the first entry of the type.
        NotificationBuilderItem item = getNotifiItem(nType, id);
        if (item != null && item.getNotifibuilder() != null) {
            Log.d(TAG, item.toString());
            IYiYiNotificationBuilder builder = item.getNotifibuilder();

            int notifyId = item.getNotifiID();
            // The id is assigned once, so later deliveries for the same entry update the same
            // system notification instead of adding one.
            if(notifyId == 0) {
                notifyId = generateNotification();
                item.setNotifiID(notifyId);
                Log.w(TAG, "notify id is 0, new id:"+notifyId);
            }

            Notification notify = builder.buildNotification(sTitle, sMsg, sTicker);
            // Storing the built notification is what makes setMyNotificationBuilder keep this
            // entry from then on.
            item.setNotification(notify);
            notificationManager.notify(notifyId, notify);
        } else {
            Log.e(TAG, "builder is null, please setMyNotificationBuilder first");
        }
    }

    /**
     * The counter is incremented before it is returned, so the first id is 1001. Ids run up to
     * 1049; the next call gives 1000, and 1001 follows.
     */
    protected int generateNotification() {
        mCurrentId++;
        if (mCurrentId >= (START_ID + RANGE)) {
            mCurrentId = START_ID;
        }
        return mCurrentId;
    }
}
