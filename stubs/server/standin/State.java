package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the stand-in servers know, changed by the requests themselves.
 */
public final class State {
	/** One player of the platform, known by the community id of the device that logged in. */
	public static final class User {
		public String uid;
		public String communityid;
		public String nickname;
		public String sex = "0";
		public String age = "20";
		public int bean = 1000;
		public int monthScore;
		public int historyScore;
		public int battlecount;
		public int battlewincount;
		public boolean newUser = true;
		public String lastLoginDay = "";
		public String birthday = "", constellation = "", mobile = "", email = "";
		public int avatarUploads;
	}

	/** One arena: its owner, pool, members with their best scores, and its news. */
	public static final class Battle {
		public String battleid;
		public User owner;
		public int award;
		public long endTime;
		public final List<Member> members = new ArrayList<Member>();
		public final List<News> news = new ArrayList<News>();
		public boolean settled;

		public boolean isOver() {
			return System.currentTimeMillis() >= endTime;
		}

		public Member member(User u) {
			for (Member m : members) {
				if (m.user == u) {
					return m;
				}
			}
			return null;
		}

		/** Members best score first, the earlier joiner first on a tie. */
		public List<Member> ranking() {
			List<Member> r = new ArrayList<Member>(members);
			r.sort((a, b) -> b.score != a.score ? b.score - a.score : Long.compare(a.joinTime, b.joinTime));
			return r;
		}
	}

	public static final class Member {
		public User user;
		public int score;
		public long joinTime;
	}

	/** type 1 created, 2 accepted (num beans), 3 rank up (num places), 4 won (num beans). */
	public static final class News {
		public User user;
		public int type;
		public int num;
		public long time;
	}

	public final Map<String, User> users = new LinkedHashMap<String, User>();
	public final Map<String, Battle> battles = new LinkedHashMap<String, Battle>();
	private int nextUid = 10001;
	private int nextBattle = 1;

	public User user(String uid) {
		return users.get(uid);
	}

	/** The user of a device, made on its first login. */
	public User userOfDevice(String communityid) {
		for (User u : users.values()) {
			if (u.communityid.equals(communityid)) {
				return u;
			}
		}
		User u = new User();
		u.uid = String.valueOf(nextUid++);
		u.communityid = communityid;
		u.nickname = "玩家" + u.uid;
		users.put(u.uid, u);
		return u;
	}

	public Battle newBattle(User owner, int award, long durationMs) {
		Battle b = new Battle();
		b.battleid = String.valueOf(nextBattle++);
		b.owner = owner;
		b.award = award;
		b.endTime = System.currentTimeMillis() + durationMs;
		battles.put(b.battleid, b);
		join(b, owner);
		news(b, owner, 1, award);
		return b;
	}

	public Member join(Battle b, User u) {
		Member m = new Member();
		m.user = u;
		m.joinTime = System.currentTimeMillis();
		b.members.add(m);
		return m;
	}

	/** Once an arena is over, its best member wins the pool. */
	public void settle(Battle b) {
		if (b.isOver() && !b.settled) {
			b.settled = true;
			User winner = b.ranking().get(0).user;
			winner.bean += b.award;
			winner.battlewincount++;
			news(b, winner, 4, b.award);
		}
	}

	public void news(Battle b, User u, int type, int num) {
		News n = new News();
		n.user = u;
		n.type = type;
		n.num = num;
		n.time = System.currentTimeMillis();
		b.news.add(n);
	}
}
