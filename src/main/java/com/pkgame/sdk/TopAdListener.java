package com.pkgame.sdk;

import com.norvavel.pkgame.PKGame;

/**
 * Hears the hall's provider-01 ad (the ad strip under the pages) and logs what it hears, with
 * the page showing.
 */
public class TopAdListener implements AdCommonListener {
	private final PKGame pkgame;

	public TopAdListener(PKGame pkgame) {
		this.pkgame = pkgame;
	}

	public void onAdShown(String text) {
		SdkLogger.log("PKGame " + pkgame.getChannel() + " ad 01 shown: " + text);
	}

	public void onAdFailed(String reason) {
		SdkLogger.log("PKGame " + pkgame.getChannel() + " ad 01 failed: " + reason);
	}
}
