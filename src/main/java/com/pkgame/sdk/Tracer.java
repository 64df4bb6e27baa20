/*
 * Writes one fixed trace line to the debug log on each call.
 */
package com.pkgame.sdk;

import android.util.Log;

public class Tracer {
	public static void trace() {
		Log.d("PKGameSdk", "trace");
	}
}
