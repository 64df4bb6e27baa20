/*
 * On a package-added broadcast, builds an InstallReport tagged with a channel and posts a
 * ReportRunnable carrying it to a Handler. The channel is "p00" when PKGame.instance is absent or
 * forceDefaultChannel is set.
 */
package com.norvavel.pkgame.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.pkgame.sdk.SdkDefaults;
import com.pkgame.sdk.InstallReport;
import com.pkgame.sdk.ReportRunnable;
import com.norvavel.pkgame.PKGame;

public class NewInstallReceiver extends BroadcastReceiver {

	/**
	 * Is created with the receiver, so it posts to the looper of the constructing thread.
	 */
	private Handler handler = new Handler();

	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
			intent.getDataString().substring("package:".length());
			intent.getIntExtra("runType", -1);
			intent.getIntExtra("groupIndex", -1);
			String channel = null;
			if( PKGame.instance != null )
			{
				channel = PKGame.instance.getChannel();
				if( PKGame.forceDefaultChannel )
					channel = "p00";
			}
			else
				channel = "p00";
			
			InstallReport report = new InstallReport(context, "3", null, SdkDefaults.defaultCpId, null, null, channel);
			this.handler.post(new ReportRunnable(this, report));
		}
	}
}
