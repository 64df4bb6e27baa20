package com.pkgame.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * More games (getmoregamev05): the platform's other games, page pn.
 */
public class ListData extends DataCommand {
	/** Per game: its name and what it is. */
	public final List<String[]> rows = new ArrayList<String[]>();

	public ListData(int type, int pn, String gameId) {
		super("getmoregamev05", "type", type, "pn", pn, "gameid", gameId);
	}

	protected void analyzeRetValueTree() {
		for (HashMap e : entries("list")) {
			rows.add(new String[] { text(e, "name"), text(e, "desc") });
		}
	}
}
