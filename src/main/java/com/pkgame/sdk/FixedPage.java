package com.pkgame.sdk;

import android.widget.ViewFlipper;

import com.norvavel.pkgame.PKGame;

/**
 * A page with no data, opened with showPage.
 */
public class FixedPage extends Page {
	private FixedPage(PKGame pkgame, ViewFlipper flipper) {
		super(pkgame, flipper, "");
	}

	public static FixedPage create(PKGame pkgame, ViewFlipper flipper) {
		return new FixedPage(pkgame, flipper);
	}

	public void show() {
	}
}
