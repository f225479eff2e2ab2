package com.mivetia.gpclient.notification;

import android.app.Notification;

/**
 * Entry of YiYiNotificationManager: the builder registered for a type and key, the id it is shown
 * under (0 until one is given) and the notification last built.
 */
class NotificationBuilderItem {
	private int type;
	private int key;
	private int notifiID;
	private IYiYiNotificationBuilder notifibuilder;
	private Notification notification;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public int getNotifiID() {
		return notifiID;
	}

	public void setNotifiID(int notifiID) {
		this.notifiID = notifiID;
	}

	public IYiYiNotificationBuilder getNotifibuilder() {
		return notifibuilder;
	}

	public void setNotifibuilder(IYiYiNotificationBuilder notifibuilder) {
		this.notifibuilder = notifibuilder;
	}

	public Notification getNotification() {
		return notification;
	}

	public void setNotification(Notification notification) {
		this.notification = notification;
	}

	@Override
	public String toString() {
		return "NotificationBuilderItem [type=" + type + ", key=" + key + ", notifiID=" + notifiID + "]";
	}
}
