/*
 * An activity that finishes at once. When AppRunningChecker reports the app is not running, it
 * first clears AdLoader's pending notifications and cancels the notification whose id arrived in
 * the intent.
 */
package com.norvavel.ad.sdk.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.pkgame.sdk.AppRunningChecker;
import com.pkgame.sdk.AdLoader;

public class TomActivity extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean isRunning = AppRunningChecker.isAppRunning(this);
		if (!isRunning) {
			AdLoader.pendingNotifications.clear();
			// This assumes the intent carries extras. A missing notification_id key reads as 0.
			int notificationId = getIntent().getExtras().getInt("notification_id");
			NotificationManager nm = (NotificationManager) TomActivity.this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(notificationId);
		}
		finish();
	}
}
