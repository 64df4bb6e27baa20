package com.pkgame.sdk;

import android.widget.ViewFlipper;

import com.norvavel.pkgame.PKGame;

/**
 * A page opened with showPage: the title and text it is given.
 */
public class ExtraPage extends Page {
	ExtraPage(PKGame pkgame, ViewFlipper flipper) {
		super(pkgame, flipper, "");
	}

	public static ExtraPage create(PKGame pkgame, ViewFlipper flipper) {
		return new ExtraPage(pkgame, flipper);
	}

	public void load(ExtraData data) {
		title(data.title);
		line(data.text);
	}
}
