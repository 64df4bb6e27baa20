/*
 * Builds the ranking page from FormData: a fixed title, a line with the user's rank, then
 * data.rows handed to rows.
 */
package com.pkgame.sdk;

import android.widget.ViewFlipper;

import com.norvavel.pkgame.PKGame;

/**
 * The heroes' ranking (p06).
 */
public class RankingPage extends Page {
	private RankingPage(PKGame pkgame, ViewFlipper flipper) {
		super(pkgame, flipper, "p06");
	}

	public static RankingPage create(PKGame pkgame, ViewFlipper flipper) {
		return new RankingPage(pkgame, flipper);
	}

	public void load(FormData data) {
		title("英雄榜");
		line("我的排名: " + data.myRank);
		rows(data.rows);
	}
}
