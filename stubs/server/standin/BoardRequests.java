package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import standin.PkServer.Req;
import standin.State.Battle;
import standin.State.Member;
import standin.State.User;

/**
 * The PK hall's guessing, friends, player cards and boards. Each open arena the user is no member
 * of can be guessed on: who scores highest (type 2, with two members or more) and whether the
 * total is odd or even (type 3); a placed guess takes its beans and is kept here. Friends are the
 * players met in arenas; the month board ranks every player by month score, the PK rank the
 * winners by wins.
 */
public final class BoardRequests {
	static final int GUESS_COST = 200;
	static final int DOWNLOAD_AWARD = 200;
	static final String GAME_NAME = "pkmxd";

	/** One placed guess. */
	public static final class Guess {
		public User user;
		public String guessId;
		public String itemId;
		public int gold;
	}

	/** The placed guesses, oldest first. */
	public static final List<Guess> guesses = new ArrayList<Guess>();

	private BoardRequests() {
	}

	static void register() {
		PkServer.files.put("img/game.png", Png.solid(48, 48, 0xff3366cc));
		PkServer.register("901130", BoardRequests::guessData);
		PkServer.register("901170", BoardRequests::guessList);
		PkServer.register("901140", BoardRequests::submitGuess);
		PkServer.register("901180", BoardRequests::downloadFinish);
		PkServer.register("903016", BoardRequests::friends);
		PkServer.register("903017", BoardRequests::playerCard);
		PkServer.register("903000", BoardRequests::monthBoard);
		PkServer.register("903004", BoardRequests::pkRank);
		seed(Integer.getInteger("standin.players", 0));
	}

	/**
	 * Setting standin.players=N (none by default): N other players already on the platform, in
	 * pairs in open arenas, with month scores and wins, for a start to show guesses, boards and
	 * arenas to join.
	 */
	static void seed(int n) {
		Battle b = null;
		for (int i = 1; i <= n; i++) {
			User u = PkServer.state.userOfDevice("standin-player-" + i);
			u.newUser = false;
			u.nickname = "选手" + i;
			u.sex = String.valueOf(i % 2);
			u.age = String.valueOf(18 + i);
			u.monthScore = u.historyScore = 1000 * (n + 1 - i) + 37 * i;
			u.battlewincount = (n + 1 - i) / 2;
			u.battlecount = u.battlewincount + i % 3;
			if (i % 2 == 1) {
				b = PkServer.state.newBattle(u, HallRequests.ARENA_COST, HallRequests.ARENA_HOURS * 3600 * 1000);
			} else {
				PkServer.state.join(b, u);
			}
		}
	}

	/** The guess ids ("battleid-type") the user may still place, oldest arena first. */
	static List<String> openGuesses(User u) {
		List<String> ids = new ArrayList<String>();
		for (Battle b : PkServer.state.battles.values()) {
			if (b.isOver() || b.member(u) != null) {
				continue;
			}
			if (b.members.size() >= 2) {
				ids.add(b.battleid + "-2");
			}
			ids.add(b.battleid + "-3");
		}
		for (Guess g : guesses) {
			if (g.user == u) {
				ids.remove(g.guessId);
			}
		}
		return ids;
	}

	/** All open guesses, or the one of "guessid" while it is open. */
	private static String guessData(Req req) {
		List<String> ids = openGuesses(PkServer.state.user(req.get("uid")));
		String one = req.get("guessid");
		if (one.length() > 0) {
			ids.retainAll(java.util.Collections.singleton(one));
		}
		return guessReply(ids, 1, ids.size());
	}

	/** Page pn (of ps) of the open guesses. */
	private static String guessList(Req req) {
		return guessReply(openGuesses(PkServer.state.user(req.get("uid"))), req.getInt("pn", 1), req.getInt("ps", 5));
	}

	private static String guessReply(List<String> ids, int pn, int ps) {
		Xml list = new Xml();
		for (int i = Math.max(pn - 1, 0) * ps; i < Math.min(ids.size(), Math.max(pn, 1) * ps); i++) {
			list.add("item", guessInfo(ids.get(i)));
		}
		return new Xml().add("st", "0").add("guessInfoList", list).toString();
	}

	private static Xml guessInfo(String guessId) {
		Battle b = PkServer.state.battles.get(guessId.substring(0, guessId.indexOf('-')));
		String type = guessId.substring(guessId.indexOf('-') + 1);
		int persons = 0, award = 0;
		for (Guess g : guesses) {
			if (g.guessId.equals(guessId)) {
				persons++;
				award += g.gold;
			}
		}
		Xml items = new Xml();
		if ("3".equals(type)) {
			items.add("item", new Xml().add("nickname", "单数").add("battleItemId", "").add("guessItemId", "odd"));
			items.add("item", new Xml().add("nickname", "双数").add("battleItemId", "").add("guessItemId", "even"));
		} else {
			for (Member m : b.members) {
				User p = m.user;
				items.add("item", new Xml().add("uid", p.uid).add("nickname", p.nickname).add("imgurl", PkServer.avatar(p))
						.add("winNum", p.battlewincount).add("loseNum", p.battlecount - p.battlewincount)
						.add("initiator", p == b.owner ? "1" : "0").add("battleItemId", p.uid).add("guessItemId", p.uid));
			}
		}
		return new Xml().add("id", guessId).add("guessId", guessId).add("battleId", b.battleid).add("guessType", type)
				.add("gameName", GAME_NAME).add("gameIconUrl", PkServer.url() + "img/game.png")
				.add("gameUrl", PkServer.url() + "apk/" + GAME_NAME + ".apk").add("apkinnerpkgname", "com.cylazo.tom.pkmxd")
				.add("totalPerson", persons).add("totalAward", award).add("items", items);
	}

	/** Places a guess: "1"/"1" when it is no longer open, "1" without beans enough. */
	private static String submitGuess(Req req) {
		User u = PkServer.state.user(req.get("uid"));
		String guessId = req.get("guessid");
		int gold = req.getInt("usegold", GUESS_COST);
		if (u == null || !openGuesses(u).contains(guessId)) {
			return new Xml().add("st", "1").add("msg", "1").add("result", "the guess is over").toString();
		}
		if (u.bean < gold) {
			return new Xml().add("st", "1").add("msg", "0").add("result", "user gold is insufficient!").toString();
		}
		u.bean -= gold;
		Guess g = new Guess();
		g.user = u;
		g.guessId = guessId;
		g.itemId = req.get("guessitemid");
		g.gold = gold;
		guesses.add(g);
		return new Xml().add("st", "0").add("msg", "0").toString();
	}

	/** A game downloaded: its award. */
	private static String downloadFinish(Req req) {
		User u = PkServer.state.user(req.get("uid"));
		if (u == null) {
			return new Xml().add("st", "1").toString();
		}
		u.bean += DOWNLOAD_AWARD;
		return new Xml().add("st", "0").toString();
	}

	/** The players the user has met in arenas, the earliest met first. */
	static List<User> friendsOf(User u) {
		LinkedHashSet<User> met = new LinkedHashSet<User>();
		for (Battle b : PkServer.state.battles.values()) {
			if (b.member(u) != null) {
				for (Member m : b.members) {
					if (m.user != u) {
						met.add(m.user);
					}
				}
			}
		}
		return new ArrayList<User>(met);
	}

	/** Page pn (of ps) of the user's friends. */
	private static String friends(Req req) {
		List<User> all = friendsOf(PkServer.state.user(req.get("uid")));
		int pn = Math.max(req.getInt("pn", 1), 1), ps = Math.max(req.getInt("ps", 5), 1);
		Xml list = new Xml();
		for (int i = (pn - 1) * ps; i < Math.min(all.size(), pn * ps); i++) {
			User f = all.get(i);
			list.add("item", new Xml().add("friendcommunityid", f.communityid).add("nickname", f.nickname)
					.add("imgurl", PkServer.avatar(f)).add("sex", f.sex).add("age", f.age).add("battlecount", f.battlecount)
					.add("battlewincount", f.battlewincount).add("winning", HallRequests.winning(f)));
		}
		return new Xml().add("st", "0").add("pkZhanYouItemInfo", list).toString();
	}

	/** The card of the player with community id "frienduid". */
	private static String playerCard(Req req) {
		User p = null;
		for (User u : PkServer.state.users.values()) {
			if (u.communityid.equals(req.get("frienduid"))) {
				p = u;
			}
		}
		if (p == null) {
			return new Xml().add("st", "1").add("nickname", "").add("sex", "").toString();
		}
		return new Xml().add("st", "0").add("nickname", p.nickname).add("imgurl", PkServer.avatar(p)).add("sex", p.sex)
				.add("agenum", p.age).add("historyhightscore", p.historyScore).add("ranknum", monthRanking().indexOf(p) + 1)
				.add("battlecount", p.battlecount).add("battlewincount", p.battlewincount).add("winning", HallRequests.winning(p))
				.add("friendcount", friendsOf(p).size()).toString();
	}

	/** Every player, best month score first (the earlier player first on a tie). */
	public static List<User> monthRanking() {
		List<User> r = new ArrayList<User>(PkServer.state.users.values());
		r.sort((a, b) -> b.monthScore - a.monthScore);
		return r;
	}

	/** The month board; a row's best record (historyScore) is the month's. */
	private static String monthBoard(Req req) {
		List<User> r = monthRanking();
		Xml list = new Xml();
		for (int i = 0; i < r.size(); i++) {
			User p = r.get(i);
			list.add("item", new Xml().add("rank", i + 1).add("nickName", p.nickname).add("imgUrl", PkServer.avatar(p))
					.add("sex", p.sex).add("age", p.age).add("historyScore", p.monthScore).add("communityid", p.communityid));
		}
		return new Xml().add("st", "0").add("topName", new SimpleDateFormat("M月").format(new Date()) + "排行榜")
				.add("topBoardlist", list).toString();
	}

	/** The winners by wins, the user's place among them ("0" without a win) and the wins to pass the one above. */
	private static String pkRank(Req req) {
		User u = PkServer.state.user(req.get("uid"));
		List<User> r = new ArrayList<User>();
		for (User p : PkServer.state.users.values()) {
			if (p.battlewincount > 0) {
				r.add(p);
			}
		}
		r.sort((a, b) -> b.battlewincount - a.battlewincount);
		int place = r.indexOf(u);
		Xml list = new Xml();
		for (int i = 0; i < r.size(); i++) {
			User p = r.get(i);
			list.add("item", new Xml().add("rank", i + 1).add("nickName", p.nickname).add("imgUrl", PkServer.avatar(p))
					.add("communityid", p.communityid).add("battlewincount", p.battlewincount));
		}
		return new Xml().add("st", "0").add("rank", place + 1)
				.add("upranktimes", place > 0 ? r.get(place - 1).battlewincount - u.battlewincount + 1 : 0)
				.add("wintimes", u == null ? 0 : u.battlewincount).add("playerList", list).toString();
	}
}
