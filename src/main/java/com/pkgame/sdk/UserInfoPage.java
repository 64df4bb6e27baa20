/*
 * A ProfilePage with an empty page id instead of p05; it loads its fields exactly as ProfilePage
 * does.
 */
package com.pkgame.sdk;

import android.widget.ViewFlipper;

import com.norvavel.pkgame.PKGame;

/**
 * A user's card, opened with showPage.
 */
public class UserInfoPage extends ProfilePage {
	private UserInfoPage(PKGame pkgame, ViewFlipper flipper) {
		super(pkgame, flipper, "");
	}

	public static UserInfoPage create(PKGame pkgame, ViewFlipper flipper) {
		return new UserInfoPage(pkgame, flipper);
	}
}
