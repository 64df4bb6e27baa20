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
public class UserDataPage extends ProfilePage {
	private UserDataPage(PKGame pkgame, ViewFlipper flipper) {
		super(pkgame, flipper, "");
	}

	public static UserDataPage create(PKGame pkgame, ViewFlipper flipper) {
		return new UserDataPage(pkgame, flipper);
	}
}
