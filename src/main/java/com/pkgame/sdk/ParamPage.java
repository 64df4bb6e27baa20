package com.pkgame.sdk;

import android.widget.ViewFlipper;

import com.norvavel.pkgame.PKGame;

/**
 * A page opened with showPage: the title and text it is given.
 */
public class ParamPage extends Page {
	ParamPage(PKGame pkgame, ViewFlipper flipper) {
		super(pkgame, flipper, "");
	}

	public static ParamPage create(PKGame pkgame, ViewFlipper flipper) {
		return new ParamPage(pkgame, flipper);
	}

	public void load(PageParam data) {
		title(data.title);
		line(data.text);
	}
}
