/*
 * Fills page p10 with the honours from an AchievementData: a title, the record and best-score
 * lines, then one row per arena won.
 */
package com.pkgame.sdk;

import android.widget.ViewFlipper;

import com.norvavel.pkgame.PKGame;

/**
 * Battle honours (p10): the user's record and the arenas won.
 */
public class AchievementPage extends Page {
	private AchievementPage(PKGame pkgame, ViewFlipper flipper) {
		super(pkgame, flipper, "p10");
	}

	public static AchievementPage create(PKGame pkgame, ViewFlipper flipper) {
		return new AchievementPage(pkgame, flipper);
	}

	/**
	 * Expects data already parsed; a field it has not set yet prints as "null".
	 */
	public void load(AchievementData data) {
		title("战功");
		line("对战" + data.battleCount + "次  胜利" + data.battleWinCount + "次  胜率" + data.winning);
		line("最高分: " + data.historyScore);
		line("赢下的擂台");
		rows(data.rows);
	}
}
