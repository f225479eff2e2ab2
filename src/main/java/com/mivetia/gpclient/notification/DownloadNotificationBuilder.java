/*
 * Builds notifications whose tap opens DownloadingActivity with single-top, or fires a
 * PendingIntent the caller supplies, using one NotificationCompat.Builder per instance for every
 * build.
 */
package com.mivetia.gpclient.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.mivetia.gpclient.activitys.DownloadingActivity;
import com.mivetia.yyjoy.gpclient.R;

public class DownloadNotificationBuilder implements IYiYiNotificationBuilder {

    protected Context mContext;
    /**
     * Reused across builds, so values set by one call persist into the next. For example, a ticker
     * from an earlier call stays when a later call passes an empty ticker.
     */
    private NotificationCompat.Builder mBuilder;
    private PendingIntent intent;

    public DownloadNotificationBuilder(Context context) {
        mContext = context;
        Intent notificationIntent = new Intent(mContext, DownloadingActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        mBuilder =
                new NotificationCompat.Builder(mContext);
    }

    public DownloadNotificationBuilder(Context context, PendingIntent cmpintent) {
        mContext = context;
        intent = cmpintent;
        mBuilder =
                new NotificationCompat.Builder(mContext);
    }

    private Notification mNotification;

    @Override
    public Notification buildNotification(String sTitle, String sMsg, String sTicker) {
        mBuilder.setContentText(sMsg);
        mBuilder.setContentTitle(sTitle);
        mBuilder.setContentIntent(intent);
        if(sTicker!=null && !sTicker.isEmpty()) {
            mBuilder.setTicker(sTicker);
        }
        mBuilder.setDefaults(64);
        // Set so that updating the same notification id does not alert the user again.
        mBuilder.setOnlyAlertOnce(true);
        // Both branches use the same icon; on Lollipop and later, the accent color is also set.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.notification_icon);
        } else {
            mBuilder.setColor(0xFFFD6800);
            mBuilder.setSmallIcon(R.drawable.notification_icon);
        }
        mNotification = mBuilder.build();
        return mNotification;
    }

}
