package com.pkgame.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The user's battle honours (getexploitv05): the record, and the arenas won.
 */
public class AchievementData extends DataCommand {
	public String battleCount, battleWinCount, winning, historyScore;
	/** Per arena won: the arena and the beans won. */
	public final List<String[]> rows = new ArrayList<String[]>();

	public AchievementData() {
		super("getexploitv05");
	}

	protected void analyzeRetValueTree() {
		battleCount = text(retValue, "battlecount");
		battleWinCount = text(retValue, "battlewincount");
		winning = text(retValue, "winning");
		historyScore = text(retValue, "historyScore");
		for (HashMap e : entries("wins")) {
			rows.add(new String[] { text(e, "nickname") + "的擂台", "赢得" + text(e, "award") + "豆" });
		}
	}
}
