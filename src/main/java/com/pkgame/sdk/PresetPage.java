package com.pkgame.sdk;

import android.widget.ViewFlipper;

import com.norvavel.pkgame.PKGame;

/**
 * A page with no data, opened with showPage.
 */
public class PresetPage extends Page {
	private PresetPage(PKGame pkgame, ViewFlipper flipper) {
		super(pkgame, flipper, "");
	}

	public static PresetPage create(PKGame pkgame, ViewFlipper flipper) {
		return new PresetPage(pkgame, flipper);
	}

	public void show() {
	}
}
