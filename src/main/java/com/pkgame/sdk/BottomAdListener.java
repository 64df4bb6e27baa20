package com.pkgame.sdk;

import com.norvavel.pkgame.PKGame;

/**
 * Hears the hall's provider-02 ad (the ad strip under the pages) and logs what it hears, with
 * the page showing.
 */
public class BottomAdListener implements AdCommonListener {
	private final PKGame pkgame;

	public BottomAdListener(PKGame pkgame) {
		this.pkgame = pkgame;
	}

	public void onAdShown(String text) {
		SdkLogger.log("PKGame " + pkgame.getChannel() + " ad 02 shown: " + text);
	}

	public void onAdFailed(String reason) {
		SdkLogger.log("PKGame " + pkgame.getChannel() + " ad 02 failed: " + reason);
	}
}
