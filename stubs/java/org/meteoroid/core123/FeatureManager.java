package org.meteoroid.core123;

import android.content.Context;

/**
 * Stand-in for the Meteoroid J2ME host's add-on features (the host is not rebuilt here): this
 * host has no add-ons, so the boot events reach none.
 */
public final class FeatureManager {
	private FeatureManager() {
	}

	public static void initFeatures(Context context) {
	}

	public static void onEvent(int event) {
	}

	public static void destoryFeatures() {
	}
}
