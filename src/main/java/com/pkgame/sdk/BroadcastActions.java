package com.pkgame.sdk;

import android.content.Context;

/**
 * The prefix of the SDK's download broadcasts: the app's package, so each game's copy of the SDK
 * hears only its own.
 */
public class BroadcastActions {
	private static String prefix = "";

	public static void init(Context context) {
		prefix = context.getPackageName() + ".";
	}

	public static String getPrefix() {
		return prefix;
	}
}
