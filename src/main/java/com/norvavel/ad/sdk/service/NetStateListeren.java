package com.norvavel.ad.sdk.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pkgame.sdk.NotificationHolder;

public class NetStateListeren extends BroadcastReceiver{


	/**
	 * Acts only when both mobile and wifi report disconnected, a type the device lacks counting as
	 * disconnected. It then updates the shared notification text and unregisters itself, so it
	 * runs at most once per registration.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager=(ConnectivityManager)context.  
	            getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netMobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo netWifi= manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ((netMobile == null || !netMobile.isConnected()) && (netWifi == null || !netWifi.isConnected())) {
			PendingIntent pIntent = PendingIntent.getActivity(context, 0, new android.content.Intent(), 0);
			NotificationHolder.notification.setLatestEventInfo(context, "取消下载", "取消下载", pIntent);
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(NotificationHolder.notificationId, NotificationHolder.notification);
			context.unregisterReceiver(this);
		}
	}

}
