/*
 * Page p02 shows a DetailData's rows under a heading that the caller passes in, or "暂无" when the
 * list is empty.
 */
package com.pkgame.sdk;

import android.widget.ViewFlipper;

import com.norvavel.pkgame.PKGame;

/**
 * Good games (p02): the hall's most played games.
 */
public class GoodGamesPage extends Page {
	GoodGamesPage(PKGame pkgame, ViewFlipper flipper, String pageId) {
		super(pkgame, flipper, pageId);
	}

	public static GoodGamesPage create(PKGame pkgame, ViewFlipper flipper) {
		return new GoodGamesPage(pkgame, flipper, "p02");
	}

	/** The page's heading. */
	public static String getHeading() {
		return "好游戏";
	}

	/**
	 * The title is whatever the caller passes, which need not be getHeading's value.
	 */
	public void load(DetailData data, String heading) {
		title(heading);
		rows(data.rows);
	}
}
