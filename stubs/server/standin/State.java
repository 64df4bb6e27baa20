package standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the stand-in servers know, changed by the requests themselves.
 */
public final class State {
	/** One player of the platform. */
	public static final class User {
		public String uid;
		public String nickname;
		public String imgurl = "";
		public String sex = "0";
		public String age = "20";
		public int bean = 1000;
		public int monthScore;
		public int historyScore;
		public int battlecount;
		public int battlewincount;
	}

	public final Map<String, User> users = new LinkedHashMap<String, User>();
	private int nextUid = 10001;

	public User user(String uid) {
		return users.get(uid);
	}

	public User newUser() {
		User u = new User();
		u.uid = String.valueOf(nextUid++);
		u.nickname = "玩家" + u.uid;
		users.put(u.uid, u);
		return u;
	}
}
