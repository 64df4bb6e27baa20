package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.PkServer.Req;
import standin.State.Battle;
import standin.State.Member;
import standin.State.News;
import standin.State.User;

/**
 * The PK hall's "me" requests: the user's card with the arenas the user took part in (903018),
 * the avatar upload (902040) and the profile (902041), an arena's details and joining it
 * (901173, 901174), and the messages the server holds for the user, the results of the arenas
 * the user played and the messages pushed to the user (903002, 903003).
 */
final class MeRequests {
	static final int FIRST_PHOTO_AWARD = 1000;
	static final int ACCEPTS_A_DAY = 3;
	/** How many of their messages the users have fetched, by uid. */
	private static final Map<String, Integer> fetched = new HashMap<String, Integer>();
	/** The days on which the users accepted challenges, by uid. */
	private static final Map<String, List<String>> accepts = new HashMap<String, List<String>>();

	private MeRequests() {
	}

	static void register() {
		PkServer.register("903018", MeRequests::card);
		PkServer.register("902040", MeRequests::uploadIcon);
		PkServer.register("902041", MeRequests::saveProfile);
		PkServer.register("901173", req -> details(req, new Xml().add("st", "0")));
		PkServer.register("901174", MeRequests::accept);
		PkServer.register("903002", MeRequests::messageList);
		PkServer.register("903003", MeRequests::latestMessage);
	}

	private static String fail(String result) {
		return new Xml().add("st", "1").add("result", result).toString();
	}

	private static String time(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/** The arenas the user has joined, newest first. */
	private static List<Battle> battlesOf(User u) {
		List<Battle> list = new ArrayList<Battle>();
		for (Battle b : PkServer.state.battles.values()) {
			PkServer.state.settle(b);
			if (b.member(u) != null) {
				list.add(b);
			}
		}
		Collections.reverse(list);
		return list;
	}

	/** Page pn (of ps) of the user's arenas, with the card, the totals and the new-message flag. */
	private static String card(Req req) {
		User u = PkServer.state.user(req.get("uid"));
		if (u == null) {
			return fail("no such user");
		}
		List<Battle> mine = battlesOf(u);
		int pn = Math.max(req.getInt("pn", 1), 1), ps = Math.max(req.getInt("ps", 5), 1);
		Xml x = new Xml().add("st", "0").add("userInfo", HallRequests.userFields(new Xml(), u)
				.add("isphoto", u.avatarUploads > 0 ? "1" : "0").add("birthday", u.birthday)
				.add("constellation", u.constellation).add("mobile", u.mobile).add("email", u.email));
		if (mine.size() > (pn - 1) * ps) {
			Xml list = new Xml();
			for (int i = (pn - 1) * ps; i < Math.min(mine.size(), pn * ps); i++) {
				Battle b = mine.get(i);
				List<Member> ranking = b.ranking();
				list.add("item", new Xml().add("imgurl", PkServer.avatar(b.owner)).add("nickname", b.owner.nickname)
						.add("player", ranking.get(0).user.nickname).add("number", b.members.size())
						.add("rank", ranking.indexOf(b.member(u)) + 1).add("award", b.award)
						.add("endtime", time(b.endTime, "MM-dd HH:mm")));
			}
			x.add("mePkList", list);
		}
		Integer seen = fetched.get(u.uid);
		long guessed = BoardRequests.guesses.stream().filter(g -> g.user == u).count();
		return x.add("ishasmsg", messages(u).size() > (seen == null ? 0 : seen) ? "1" : "0")
				.add("battleTotal", mine.size()).add("battleguesstotal", guessed).add("guessTotal", guessed).toString();
	}

	/** The new avatar (a PNG, base64) replaces the user's; the first one earns the award. */
	private static String uploadIcon(Req req) {
		User u = PkServer.state.user(req.get("uid"));
		byte[] png;
		try {
			png = Base64.getDecoder().decode(req.get("icon"));
		} catch (IllegalArgumentException e) {
			png = new byte[0];
		}
		if (u == null || png.length == 0) {
			return fail("no icon");
		}
		PkServer.files.put(PkServer.avatar(u).substring(PkServer.url().length()).replaceFirst("\\?.*", ""), png);
		if (u.avatarUploads++ == 0) {
			u.bean += FIRST_PHOTO_AWARD;
		}
		return new Xml().add("st", "0").toString();
	}

	/** The profile as edited; a nickname is needed, of at most 10 characters. */
	private static String saveProfile(Req req) {
		User u = PkServer.state.user(req.get("uid"));
		String nickname = req.get("nickname").trim();
		if (u == null || nickname.isEmpty() || nickname.length() > 10) {
			return fail("nickname must have 1 to 10 characters");
		}
		u.nickname = nickname;
		u.sex = "1".equals(req.get("sex")) ? "1" : "0";
		u.age = req.get("age").isEmpty() ? u.age : req.get("age");
		u.birthday = req.get("birthday");
		u.constellation = req.get("constellation");
		u.mobile = req.get("mobile");
		u.email = req.get("email");
		return new Xml().add("st", "0").toString();
	}

	/** The arena's owner, pool, state, members (best first) and news (newest first), after x's own fields. */
	private static String details(Req req, Xml x) {
		Battle b = PkServer.state.battles.get(req.get("battleid"));
		if (b == null) {
			return fail("no such battle");
		}
		PkServer.state.settle(b);
		Xml members = new Xml(), news = new Xml();
		for (Member m : b.ranking()) {
			members.add("item", new Xml().add("nickName", m.user.nickname).add("imgUrl", PkServer.avatar(m.user))
					.add("sex", m.user.sex).add("age", m.user.age).add("score", m.score)
					.add("time", time(m.joinTime, "yyyy-MM-dd HH:mm:ss")));
		}
		for (int i = b.news.size() - 1; i >= 0; i--) {
			News n = b.news.get(i);
			news.add("item", new Xml().add("newsType", n.type).add("newsNum", n.num)
					.add("time", time(n.time, "yyyy-MM-dd HH:mm:ss")).add("imgUrl", PkServer.avatar(n.user))
					.add("nickName", n.user.nickname));
		}
		return x.add("ownerName", b.owner.nickname).add("ownerImgUrl", PkServer.avatar(b.owner)).add("award", b.award)
				.add("isOver", b.isOver() ? "1" : "0").add("remainTime", HallRequests.remaining(b))
				.add("allNews", news).add("members", members).toString();
	}

	/** Joining costs the user 200 beans, which go to the pool; at most 3 a day, while the arena is open. */
	private static String accept(Req req) {
		User u = PkServer.state.user(req.get("uid"));
		Battle b = PkServer.state.battles.get(req.get("battleid"));
		if (u == null || b == null) {
			return fail("no such battle");
		}
		if (b.member(u) == null) {
			List<String> days = accepts.computeIfAbsent(u.uid, k -> new ArrayList<String>());
			String refusal = b.isOver() ? "the battle is over"
					: u.bean < HallRequests.ARENA_COST ? "user gold is insufficient!"
					: Collections.frequency(days, HallRequests.today()) >= ACCEPTS_A_DAY
							? "accept battle number over max number" : null;
			if (refusal != null) {
				return details(req, new Xml().add("st", "1").add("result", refusal));
			}
			u.bean -= HallRequests.ARENA_COST;
			u.battlecount++;
			b.award += HallRequests.ARENA_COST;
			PkServer.state.join(b, u);
			PkServer.state.news(b, u, 2, HallRequests.ARENA_COST);
			days.add(HallRequests.today());
		}
		return details(req, new Xml().add("st", "0"));
	}

	/**
	 * One message (title, content, time) per finished arena the user played, newest first: the
	 * user's place in it; before them the public and private messages pushed to the user.
	 */
	private static List<String[]> messages(User u) {
		List<String[]> list = new ArrayList<String[]>();
		for (Battle b : battlesOf(u)) {
			if (b.isOver()) {
				int rank = b.ranking().indexOf(b.member(u)) + 1;
				list.add(new String[] { "擂台结果", rank == 1
						? "恭喜你在" + b.owner.nickname + "的擂台获得第1名，赢得" + b.award + "豆！"
						: "你在" + b.owner.nickname + "的擂台获得第" + rank + "名，请再接再厉！",
						time(b.endTime, "yyyy-MM-dd HH:mm") });
			}
		}
		for (PushRequests.Message m : PushRequests.sent.getOrDefault(u.uid, new ArrayList<PushRequests.Message>())) {
			if (m.type == 2 || m.type == 6) {
				list.add(0, new String[] { m.title, m.content, time(m.sentAt, "yyyy-MM-dd HH:mm") });
			}
		}
		return list;
	}

	private static Xml message(Xml x, String[] m) {
		return x.add("name", m[0]).add("info", m[1]).add("days", m[2]);
	}

	private static String messageList(Req req) {
		User u = PkServer.state.user(req.get("uid"));
		if (u == null) {
			return fail("no such user");
		}
		List<String[]> messages = messages(u);
		fetched.put(u.uid, messages.size());
		Xml list = new Xml();
		for (String[] m : messages) {
			list.add("item", message(new Xml(), m));
		}
		return new Xml().add("st", "0").add("list", list).toString();
	}

	/** The newest message. */
	private static String latestMessage(Req req) {
		User u = PkServer.state.user(req.get("uid"));
		List<String[]> messages = u == null ? new ArrayList<String[]>() : messages(u);
		return messages.isEmpty() ? fail("no message") : message(new Xml().add("st", "0"), messages.get(0)).toString();
	}
}
