package com.norvavel.pkgame.apis;

import com.norvavel.pkgame.Apis;
import com.pkgame.sdk.HallSettingsCommand;
import com.pkgame.sdk.PageData;

/**
 * The SDK's user service: the logged-in user as the server knows it.
 */
public class UserService {
	private String adUid;

	public String getUserId() {
		return Apis.Uid;
	}

	/** The user's card from the server, or null when it did not answer. */
	public PageData getUserInfo() {
		return GameHallServiceImpl.send(new PageData());
	}

	/**
	 * The ad uid of the hall's ads. The first call that reaches the server (made in the background)
	 * reads the hall settings, which also give each page's ad.
	 */
	public String getAdSettings() {
		if (adUid == null) {
			HallSettingsCommand settings = Apis.getInstance().getGamehallService().requestHallSettings();
			if (settings != null) {
				adUid = settings.adUid;
			}
		}
		return adUid;
	}
}
