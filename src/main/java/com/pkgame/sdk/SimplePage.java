package com.pkgame.sdk;

import android.widget.ViewFlipper;

import com.norvavel.pkgame.PKGame;

/**
 * A page with no data, opened with showPage.
 */
public class SimplePage extends Page {
	private SimplePage(PKGame pkgame, ViewFlipper flipper) {
		super(pkgame, flipper, "");
	}

	public static SimplePage create(PKGame pkgame, ViewFlipper flipper) {
		return new SimplePage(pkgame, flipper);
	}

	public void show() {
	}
}
