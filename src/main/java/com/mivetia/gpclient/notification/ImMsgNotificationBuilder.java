/*
 * Builds chat message notifications that open MainActivity or a supplied PendingIntent. On every
 * build, vibration and sound are set from the account's new-message settings, which are read fresh
 * each time. The builder is shared across builds, so each build sets both settings explicitly.
 */
package com.mivetia.gpclient.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.mivetia.gpclient.activitys.MainActivity;
import com.mivetia.gpclient.model.NewMessageCheckInfo;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.yyjoy.gpclient.R;

public class ImMsgNotificationBuilder implements IYiYiNotificationBuilder {

    protected Context mContext;
    private NotificationCompat.Builder mBuilder;
    private PendingIntent intent;

    public ImMsgNotificationBuilder(Context context) {
        mContext = context;
        Intent notificationIntent = new Intent(mContext, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT makes an existing PendingIntent with request code 0 be updated
        // instead of reused unchanged.
        intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder =
                new NotificationCompat.Builder(mContext);
    }

    public ImMsgNotificationBuilder(Context context, PendingIntent cmpintent) {
        mContext = context;
        intent = cmpintent;
        mBuilder =
                new NotificationCompat.Builder(mContext);
    }

    private Notification mNotification;

    @Override
    public Notification buildNotification(String sTitle, String sMsg, String sTicker) {
        NewMessageCheckInfo newmessagecheckindo = LocalAccountInfo.getNewMessageCheckInfo(this.mContext,false);
        mBuilder.setContentText(sMsg);
        mBuilder.setContentTitle(sTitle);
        mBuilder.setContentIntent(intent);
        mBuilder.setAutoCancel(true);
        mBuilder.setDefaults(9);
        if(sTicker!=null && !sTicker.isEmpty()) {
            mBuilder.setTicker(sTicker);
        }
        mBuilder.setDefaults(64);
        mBuilder.setOnlyAlertOnce(true);
        // Before Lollipop, the low variant of the icon is used; later versions use the regular
        // icon plus the accent color.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.notification_icon_low);
        } else {
            mBuilder.setColor(0xFFFD6800);
            mBuilder.setSmallIcon(R.drawable.notification_icon);
        }

        // The pattern alternates wait and vibrate times in milliseconds: start at once, vibrate
        // 300, pause 500, vibrate 700. Any value other than 1 turns vibration off.
        if (newmessagecheckindo.getIsMove() == 1) {
            Log.d("ImMsgNotificationBuilder", "震动打开");
            mBuilder.setVibrate(new long[]{0, 300, 500, 700});
        }else{
            Log.d("ImMsgNotificationBuilder", "震动关闭");
            mBuilder.setVibrate(null);
        }
        // Sound and vibration are set to null explicitly when off, because the builder is reused
        // and would otherwise keep a value from an earlier build.
        if(newmessagecheckindo.getIsSound() == 1){
            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }else{
            mBuilder.setSound(null);
        }
        mNotification = mBuilder.build();
        return mNotification;
    }

}
