package com.pkgame.sdk;

import android.app.Activity;

/**
 * Hears the loading ad of a screen and logs what it hears, with the screen's name.
 */
public class AdLoadListener implements AdCommonListener {
	private final Activity activity;

	public AdLoadListener(Activity activity) {
		this.activity = activity;
	}

	public void onAdShown(String text) {
		SdkLogger.log(activity.getClass().getSimpleName() + " loading ad shown: " + text);
	}

	public void onAdFailed(String reason) {
		SdkLogger.log(activity.getClass().getSimpleName() + " loading ad failed: " + reason);
	}
}
