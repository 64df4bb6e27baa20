package com.pkgame.sdk;

import android.widget.ViewFlipper;

import com.norvavel.pkgame.PKGame;

/**
 * A page opened with showPage: the title and text it is given.
 */
public class ParamDetailPage extends ParamPage {
	private ParamDetailPage(PKGame pkgame, ViewFlipper flipper) {
		super(pkgame, flipper);
	}

	public static ParamDetailPage create(PKGame pkgame, ViewFlipper flipper) {
		return new ParamDetailPage(pkgame, flipper);
	}
}
