package com.pkgame.sdk;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.PKGame;

/**
 * The hall's start: the SDK's settings when the game has not given them yet, the phone's
 * details, and the pages' background.
 */
public class AppInit {
	public static Drawable background;

	public static void init(PKGame pkgame) {
		Apis apis = Apis.getInstance();
		if (apis.getServerUrl().length() == 0) {
			apis.init(pkgame, 0, apis.getCpId(), apis.getGameId(), apis.getChannelId(), apis.getVersion());
		}
		Apis.initPhoneInfo(pkgame);
		background = new ColorDrawable(0xfffff3d6);
	}
}
