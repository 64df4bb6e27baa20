/*
 * A GoodGamesPage under page id p03. getHeading is static, so its fixed heading 战书 can be read
 * without an instance.
 */
package com.pkgame.sdk;

import android.widget.ViewFlipper;

import com.norvavel.pkgame.PKGame;

/**
 * Challenge letters (p03): the open arenas.
 */
public class WarPage extends GoodGamesPage {
	private WarPage(PKGame pkgame, ViewFlipper flipper) {
		super(pkgame, flipper, "p03");
	}

	public static WarPage create(PKGame pkgame, ViewFlipper flipper) {
		return new WarPage(pkgame, flipper);
	}

	public static String getHeading() {
		return "战书";
	}
}
