/*
 * Page p09 lists a ListData's games as name and description under the title "更多游戏", or "暂无" when
 * there are none.
 */
package com.pkgame.sdk;

import android.widget.ViewFlipper;

import com.norvavel.pkgame.PKGame;

/**
 * More games (p09): the platform's other games.
 */
public class MoreGamesPage extends Page {
	private MoreGamesPage(PKGame pkgame, ViewFlipper flipper) {
		super(pkgame, flipper, "p09");
	}

	public static MoreGamesPage create(PKGame pkgame, ViewFlipper flipper) {
		return new MoreGamesPage(pkgame, flipper);
	}

	public void load(ListData data) {
		title("更多游戏");
		rows(data.rows);
	}
}
