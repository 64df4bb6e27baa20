/*
 * Writes a fixed "trace" debug entry to the log under the tag PKGameSdk.
 */
package com.pkgame.sdk;

import android.util.Log;

public class DebugTracer {
	public static void trace() {
		Log.d("PKGameSdk", "trace");
	}
}
