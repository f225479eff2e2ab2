/*
 * A contract for turning a title, message and ticker into a Notification.
 */
package com.mivetia.gpclient.notification;

import android.app.Notification;

public interface IYiYiNotificationBuilder {
    public static final String NOTIFICATION_ID = IYiYiNotificationBuilder.class.getSimpleName();

    public Notification buildNotification(String sTitle, String sMsg, String sTicker);
}
