package com.pkgame.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The hall's hot list (gethotgamev05): kind 0 the good games, most played first; kind 1 the
 * challenge letters, the open arenas newest first.
 */
public class DetailData extends DataCommand {
	public final int kind;
	/** Per entry: its title and its detail. */
	public final List<String[]> rows = new ArrayList<String[]>();

	public DetailData(int kind, String from) {
		super("gethotgamev05", "kind", kind, "from", from);
		this.kind = kind;
	}

	protected void analyzeRetValueTree() {
		for (HashMap e : entries("list")) {
			if (kind == 0) {
				rows.add(new String[] { text(e, "name"), text(e, "players") + "人在玩  " + text(e, "desc") });
			} else {
				rows.add(new String[] { text(e, "nickname") + "的战书",
						"奖池" + text(e, "award") + "豆  " + text(e, "number") + "人应战  剩余" + text(e, "remaintime") });
			}
		}
	}
}
