package com.pkgame.sdk;

/**
 * Hears an ad view: the ad it shows, or why none came.
 */
public interface AdListener {
	void onAdShown(String text);

	void onAdFailed(String reason);
}
