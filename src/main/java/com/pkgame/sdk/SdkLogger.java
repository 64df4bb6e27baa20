package com.pkgame.sdk;

import android.util.Log;

/**
 * The ad SDK's log: every line under one tag.
 */
public final class SdkLogger {
	private static final String TAG = "TomAd";

	private SdkLogger() {
	}

	public static void log(String msg) {
		Log.d(TAG, msg);
	}
}
