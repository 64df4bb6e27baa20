/*
 * A ProfilePage with an empty page id instead of p05; its fields load exactly as they do in
 * ProfilePage.
 */
package com.pkgame.sdk;

import android.widget.ViewFlipper;

import com.norvavel.pkgame.PKGame;

/**
 * A user's card, opened with showPage.
 */
public class UserDetailPage extends ProfilePage {
	private UserDetailPage(PKGame pkgame, ViewFlipper flipper) {
		super(pkgame, flipper, "");
	}

	public static UserDetailPage create(PKGame pkgame, ViewFlipper flipper) {
		return new UserDetailPage(pkgame, flipper);
	}
}
