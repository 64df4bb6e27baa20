package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.PkServer.Req;
import standin.State.Battle;
import standin.State.Member;
import standin.State.News;
import standin.State.User;

/**
 * The PK hall's requests: server address, login, the PK circle (list, new arena, bean grant),
 * score upload and the client's action records.
 */
final class HallRequests {
	static final int ARENA_COST = 200;
	static final long ARENA_HOURS = 24;
	/** The client actions recorded ("900001"), oldest first. */
	static final List<String> cmdRecords = new ArrayList<String>();

	private HallRequests() {
	}

	static void register() {
		PkServer.files.put("img/share.png", Png.solid(96, 96, 0xffff9900));
		PkServer.register("801000", req -> new Xml().add("st", "0").add("url", PkServer.url()).toString());
		PkServer.register("901010", HallRequests::login);
		PkServer.register("903015", HallRequests::circle);
		PkServer.register("903020", HallRequests::createArena);
		PkServer.register("903022", HallRequests::grantBeans);
		PkServer.register("901160", HallRequests::uploadScore);
		PkServer.register("900001", req -> {
			cmdRecords.add(req.get("cmdcode"));
			return new Xml().add("st", "0").toString();
		});
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private static String login(Req req) {
		User u = PkServer.state.userOfDevice(req.get("communityid"));
		Xml x = new Xml().add("st", "0").add("uid", u.uid).add("greet", "欢迎你，" + u.nickname)
				.add("about", "PK游戏平台").add("law", "文明游戏，公平竞技").add("recommend", "一起来PK吧")
				.add("pushFlag", "1").add("isnewuser", u.newUser ? "1" : "0").add("newuseraward", u.newUser ? "200" : "0")
				.add("sharepic", PkServer.url() + "img/share.png");
		if (u.newUser) {
			u.newUser = false;
			u.bean += 200;
			u.lastLoginDay = today();
		}
		return userFields(x, u).toString();
	}

	/** The user's card, as UserInfo reads it. */
	static Xml userFields(Xml x, User u) {
		return x.add("nickName", u.nickname).add("imgUrl", PkServer.avatar(u)).add("bean", u.bean)
				.add("sex", u.sex).add("age", u.age).add("monthScore", u.monthScore)
				.add("historyScore", u.historyScore).add("battlecount", u.battlecount)
				.add("battlewincount", u.battlewincount).add("winning", winning(u))
				.add("communityid", u.communityid);
	}

	static String winning(User u) {
		return u.battlecount == 0 ? "0%" : (u.battlewincount * 100 / u.battlecount) + "%";
	}

	/** Page pn (of ps) of the arenas, newest first, seen by the user; the day's first call pays the daily award. */
	private static String circle(Req req) {
		User u = PkServer.state.user(req.get("uid"));
		if (u == null) {
			return new Xml().add("st", "1").add("result", "no such user").toString();
		}
		boolean todayFirst = !today().equals(u.lastLoginDay);
		if (todayFirst) {
			u.lastLoginDay = today();
			u.bean += 100;
		}
		List<Battle> all = new ArrayList<Battle>(PkServer.state.battles.values());
		java.util.Collections.reverse(all);
		int pn = Math.max(req.getInt("pn", 1), 1), ps = Math.max(req.getInt("ps", 5), 1);
		Xml list = new Xml();
		for (int i = (pn - 1) * ps; i < Math.min(all.size(), pn * ps); i++) {
			list.add("item", battleRow(all.get(i), u));
		}
		return new Xml().add("st", "0").add("nickname", u.nickname).add("imgurl", PkServer.avatar(u))
				.add("score", u.monthScore).add("gold", u.bean).add("todayFirst", todayFirst ? "1" : "0")
				.add("todayFirstAward", todayFirst ? "100" : "0").add("list", list).toString();
	}

	static Xml battleRow(Battle b, User viewer) {
		PkServer.state.settle(b);
		Member mine = b.member(viewer);
		News last = b.news.get(b.news.size() - 1);
		return new Xml().add("battleid", b.battleid).add("imgurl", PkServer.avatar(b.owner))
				.add("nickname", b.owner.nickname).add("isover", b.isOver() ? "1" : "0")
				.add("remaintime", remaining(b)).add("isapply", mine != null ? "1" : "0")
				.add("rank", mine != null ? String.valueOf(b.ranking().indexOf(mine) + 1) : "0")
				.add("number", b.members.size()).add("award", b.award).add("newstotal", b.news.size())
				.add("player", last.user.nickname).add("newstype", last.type).add("newsnum", last.num)
				.add("iself", b.owner == viewer ? "1" : "0").add("newsid", b.news.size());
	}

	/** "H:M:S" left, or "0:0:0" when over. */
	static String remaining(Battle b) {
		long s = Math.max(0, (b.endTime - System.currentTimeMillis()) / 1000);
		return (s / 3600) + ":" + (s / 60 % 60) + ":" + (s % 60);
	}

	private static String createArena(Req req) {
		User u = PkServer.state.user(req.get("uid"));
		for (Battle b : PkServer.state.battles.values()) {
			if (b.owner == u && !b.isOver()) {
				return new Xml().add("st", "1").add("result", "already has an open battle").toString();
			}
		}
		if (u == null || u.bean < ARENA_COST) {
			return new Xml().add("st", "1").add("result", "user gold is insufficient!").toString();
		}
		u.bean -= ARENA_COST;
		u.battlecount++;
		Battle b = PkServer.state.newBattle(u, ARENA_COST, ARENA_HOURS * 3600 * 1000);
		return new Xml().add("st", "0").add("battleid", b.battleid).add("remaintime", String.valueOf(ARENA_HOURS))
				.add("award", b.award).toString();
	}

	private static String grantBeans(Req req) {
		User u = PkServer.state.user(req.get("uid"));
		if (u == null) {
			return new Xml().add("st", "1").toString();
		}
		u.bean += 200;
		return new Xml().add("st", "0").toString();
	}

	/** A match's score: the user's bests, and the arena's member score when the match was one. */
	private static String uploadScore(Req req) {
		User u = PkServer.state.user(req.get("uid"));
		if (u == null) {
			return new Xml().add("st", "1").toString();
		}
		int score = req.getInt("score", 0);
		boolean highest = score > u.historyScore;
		u.historyScore = Math.max(u.historyScore, score);
		u.monthScore = Math.max(u.monthScore, score);
		Battle b = PkServer.state.battles.get(req.get("battleid"));
		Member m = b == null || b.isOver() ? null : b.member(u);
		if (m != null && score > m.score) {
			int before = b.ranking().indexOf(m);
			m.score = score;
			int after = b.ranking().indexOf(m);
			if (after < before) {
				PkServer.state.news(b, u, 3, before - after);
			}
		}
		return new Xml().add("st", "0").add("isHighestScore", highest ? "1" : "0").add("isBattle", m != null ? "1" : "0")
				.add("isGameFinish", "0").add("isWin", m != null && b.ranking().get(0) == m ? "1" : "0")
				.add("battleAward", m != null ? b.award : 0).toString();
	}
}
