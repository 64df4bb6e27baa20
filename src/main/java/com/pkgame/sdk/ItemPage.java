package com.pkgame.sdk;

import android.widget.ViewFlipper;

import com.norvavel.pkgame.PKGame;

/**
 * A page opened with showPage: the title and text it is given.
 */
public class ItemPage extends Page {
	ItemPage(PKGame pkgame, ViewFlipper flipper) {
		super(pkgame, flipper, "");
	}

	public static ItemPage create(PKGame pkgame, ViewFlipper flipper) {
		return new ItemPage(pkgame, flipper);
	}

	public void load(ItemData data) {
		title(data.title);
		line(data.text);
	}
}
