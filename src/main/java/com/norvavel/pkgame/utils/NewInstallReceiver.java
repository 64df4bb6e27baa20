package com.norvavel.pkgame.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.pkgame.sdk.SdkDefaults;
import com.pkgame.sdk.InstallReport;
import com.pkgame.sdk.ReportRunnable;
import com.norvavel.pkgame.PKGame;

/**
 * Reports each package install with a channel. It falls back to p00 when PKGame has no instance or
 * forceDefaultChannel is set.
 */
public class NewInstallReceiver extends BroadcastReceiver {

	private Handler handler = new Handler();

	public void onReceive(Context paramContext, Intent paramIntent) {
		if (paramIntent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
			paramIntent.getDataString().substring("package:".length());
			paramIntent.getIntExtra("runType", -1);
			paramIntent.getIntExtra("groupIndex", -1);
			String channle = null;
			if( PKGame.instance != null )
			{
				channle = PKGame.instance.getChannel();
				if( PKGame.forceDefaultChannel )
					channle = "p00";
			}
			else
				channle = "p00";
			
			InstallReport report = new InstallReport(paramContext, "3", null, SdkDefaults.defaultValue, null, null, channle);
			// The report runs later on the looper of the thread that created this receiver, not
			// inside onReceive.
			this.handler.post(new ReportRunnable(this, report));
		}
	}
}
