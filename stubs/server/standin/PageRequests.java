package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.PkServer.Req;
import standin.State.Battle;
import standin.State.User;

/**
 * The flipper hall's requests (PKGame's pages): prizes, the hot lists, the ranking, more games,
 * battle honours, the user's card and the hall settings (ads).
 */
final class PageRequests {
	/** A game of the platform: id, name, what it is, how many play it. */
	static final class Game {
		final String gameid, name, desc;
		int players;

		Game(String gameid, String name, String desc, int players) {
			this.gameid = gameid;
			this.name = name;
			this.desc = desc;
			this.players = players;
		}
	}

	/** A prize of the current issue; cost is the draw's price (medals for big prizes, cards else). */
	static final class Prize {
		final int id, cost, exchange;
		final String name, desc;
		int amount;

		Prize(int id, String name, String desc, int amount, int cost, int exchange) {
			this.id = id;
			this.name = name;
			this.desc = desc;
			this.amount = amount;
			this.cost = cost;
			this.exchange = exchange;
		}
	}

	static final List<Game> games = new ArrayList<Game>();
	static final List<Prize> bigPrizes = new ArrayList<Prize>(), standardPrizes = new ArrayList<Prize>();
	static int issue = 1;
	static String medalsPerCard = "10";
	static String adUid = "pkhall-ad-0001";
	/** Page id to its ad slot ("01", "02"); enabled pages only. */
	static final Map<String, String> adSlots = new LinkedHashMap<String, String>();

	static {
		games.add(new Game("1", "汤姆跑酷", "横版动作闯关", 1200));
		games.add(new Game("2", "疯狂赛车", "一起飙车", 3400));
		games.add(new Game("3", "欢乐斗地主", "经典棋牌", 5600));
		bigPrizes.add(new Prize(1, "智能手机", "最新款智能手机", 1, 100, 500));
		standardPrizes.add(new Prize(11, "PK豆礼包", "200个PK豆", 50, 1, 0));
		standardPrizes.add(new Prize(12, "话费卡", "10元话费", 20, 3, 0));
		adSlots.put("p01", "01");
		adSlots.put("p04", "02");
	}

	private PageRequests() {
	}

	static void register() {
		PkServer.register("getprizeinfov05", PageRequests::prizes);
		PkServer.register("gethotgamev05", PageRequests::hotList);
		PkServer.register("getrankingv05", PageRequests::ranking);
		PkServer.register("getmoregamev05", PageRequests::moreGames);
		PkServer.register("getexploitv05", PageRequests::honours);
		PkServer.register("getuserinfov05", req -> HallRequests.userFields(new Xml().add("st", "0"), user(req)).toString());
		PkServer.register("gethallsettingv05", PageRequests::settings);
	}

	/** The asking user, by uid or else by the device. */
	static User user(Req req) {
		User u = PkServer.state.user(req.get("uid"));
		return u != null ? u : PkServer.state.userOfDevice(req.get("communityid"));
	}

	private static String prizes(Req req) {
		return new Xml().add("st", "0").add("rat", medalsPerCard).add("pli", prizeList(bigPrizes, true))
				.add("stadapz", prizeList(standardPrizes, false)).toString();
	}

	private static Xml prizeList(List<Prize> prizes, boolean big) {
		Xml list = new Xml().add("aic", prizes.size());
		for (int i = 0; i < prizes.size(); i++) {
			Prize p = prizes.get(i);
			Xml x = new Xml().add("pzid", p.id).add("pzname", p.name).add("pzdesc", p.desc).add("pznum", p.amount)
					.add("pzc", issue).add("pztype", big ? 1 : 0).add("pztime", HallRequests.today());
			if (big) {
				x.add("pzcopncst", p.cost).add("pzrechagcst", p.exchange);
			} else {
				x.add("pzcst", p.cost);
			}
			list.add("lu" + (i + 1), x);
		}
		return list;
	}

	/** kind 0: the games, most played first; kind 1: the open arenas, newest first. */
	private static String hotList(Req req) {
		Xml list = new Xml();
		int n = 0;
		if (req.getInt("kind", 0) == 0) {
			List<Game> sorted = new ArrayList<Game>(games);
			sorted.sort((a, b) -> b.players - a.players);
			for (Game g : sorted) {
				list.add("lu" + ++n, new Xml().add("name", g.name).add("desc", g.desc).add("players", g.players));
			}
		} else {
			List<Battle> battles = new ArrayList<Battle>(PkServer.state.battles.values());
			Collections.reverse(battles);
			for (Battle b : battles) {
				if (!b.isOver()) {
					list.add("lu" + ++n, new Xml().add("nickname", b.owner.nickname).add("award", b.award)
							.add("number", b.members.size()).add("remaintime", HallRequests.remaining(b)));
				}
			}
		}
		return new Xml().add("st", "0").add("list", list).toString();
	}

	/** The month's best ten, and the asker's place among all. */
	private static String ranking(Req req) {
		User me = user(req);
		List<User> users = new ArrayList<User>(PkServer.state.users.values());
		users.sort((a, b) -> b.monthScore - a.monthScore);
		Xml list = new Xml();
		for (int i = 0; i < Math.min(10, users.size()); i++) {
			User u = users.get(i);
			list.add("lu" + (i + 1), new Xml().add("rank", i + 1).add("nickname", u.nickname).add("score", u.monthScore));
		}
		return new Xml().add("st", "0").add("myrank", users.indexOf(me) + 1).add("list", list).toString();
	}

	/** The games other than the asking one, ten a page. */
	private static String moreGames(Req req) {
		List<Game> others = new ArrayList<Game>();
		for (Game g : games) {
			if (!g.gameid.equals(req.get("gameid"))) {
				others.add(g);
			}
		}
		int pn = Math.max(req.getInt("pn", 1), 1);
		Xml list = new Xml();
		for (int i = (pn - 1) * 10; i < Math.min(others.size(), pn * 10); i++) {
			list.add("lu" + (i + 1), new Xml().add("name", others.get(i).name).add("desc", others.get(i).desc));
		}
		return new Xml().add("st", "0").add("list", list).toString();
	}

	/** The user's record and the arenas the user won. */
	private static String honours(Req req) {
		User u = user(req);
		Xml wins = new Xml();
		int n = 0;
		for (Battle b : PkServer.state.battles.values()) {
			PkServer.state.settle(b);
			if (b.settled && b.ranking().get(0).user == u) {
				wins.add("lu" + ++n, new Xml().add("nickname", b.owner.nickname).add("award", b.award));
			}
		}
		return new Xml().add("st", "0").add("battlecount", u.battlecount).add("battlewincount", u.battlewincount)
				.add("winning", HallRequests.winning(u)).add("historyScore", u.historyScore).add("wins", wins)
				.toString();
	}

	private static String settings(Req req) {
		Xml pages = new Xml();
		for (Map.Entry<String, String> e : adSlots.entrySet()) {
			pages.add(e.getKey(), new Xml().add("enabled", "1").add("slot", e.getValue()));
		}
		return new Xml().add("st", "0").add("aduid", adUid).add("adconfig", pages).toString();
	}
}
