package com.pkgame.sdk;

import android.app.Notification;

/**
 * The ad download's notification (the latest one AdLoader posted) and its id.
 */
public final class NotificationHolder {
	public static Notification notification;
	public static int notificationId;

	private NotificationHolder() {
	}
}
