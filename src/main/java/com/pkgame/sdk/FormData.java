package com.pkgame.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The heroes' ranking (getrankingv05): the month's best scores, and the user's own place.
 */
public class FormData extends DataCommand {
	public String myRank;
	/** Per player: "rank. nickname" and the score. */
	public final List<String[]> rows = new ArrayList<String[]>();

	public FormData(String from) {
		super("getrankingv05", "from", from);
	}

	protected void analyzeRetValueTree() {
		myRank = text(retValue, "myrank");
		for (HashMap e : entries("list")) {
			rows.add(new String[] { text(e, "rank") + ". " + text(e, "nickname"), text(e, "score") + "分" });
		}
	}
}
