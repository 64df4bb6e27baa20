package com.pkgame.sdk;

import android.view.View;
import android.widget.ViewFlipper;

import com.norvavel.pkgame.PKGame;

/**
 * The hall's home (p01): the pushed message it was opened for, the entries to the pages and the
 * stored messages.
 */
public class HomePage extends Page {
	private static final String[][] ENTRIES = { { "p02", "好游戏" }, { "p03", "战书" }, { "p04", "奖品" },
			{ "p05", "我的资料" }, { "p06", "英雄榜" }, { "p09", "更多游戏" }, { "p10", "战功" }, { "p14", "分享" } };

	private HomePage(PKGame pkgame, ViewFlipper flipper) {
		super(pkgame, flipper, Constants.HOME_PAGE_ID);
	}

	public static HomePage create(PKGame pkgame, ViewFlipper flipper) {
		return new HomePage(pkgame, flipper);
	}

	/** fromNotify 1: the hall was opened for a pushed message, whose text the push side kept. */
	public void show(int fromNotify) {
		title("PK游戏大厅");
		if (fromNotify == 1) {
			line("新消息: " + pkgame.getSharedPreferences("pkgame", 0).getString("msginfo", ""));
		}
		for (final String[] entry : ENTRIES) {
			button(entry[1], new View.OnClickListener() {
				public void onClick(View v) {
					pkgame.openPage(entry[0], null);
				}
			});
		}
		button("消息", new View.OnClickListener() {
			public void onClick(View v) {
				pkgame.showPage(DeletablePage.class, true, null);
			}
		});
	}
}
