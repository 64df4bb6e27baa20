package com.pkgame.sdk;

import android.app.Activity;

/**
 * Hears the exit ad of a screen and logs what it hears, with the screen's name.
 */
public class AdExitListener implements AdCommonListener {
	private final Activity activity;

	public AdExitListener(Activity activity) {
		this.activity = activity;
	}

	public void onAdShown(String text) {
		SdkLogger.log(activity.getClass().getSimpleName() + " exit ad shown: " + text);
	}

	public void onAdFailed(String reason) {
		SdkLogger.log(activity.getClass().getSimpleName() + " exit ad failed: " + reason);
	}
}
