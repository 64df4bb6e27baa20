package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.PkServer.Req;

/**
 * The push server's requests (the app's setting tompkgamepushurl): the open call that gives a
 * device its user id, the poll that hands out the messages held for a user with the next interval
 * and the version stamps, the message receipts and the install reports. Pushed files are served
 * from PkServer.files; the pushed public and private messages (types 2, 6) are also the user's
 * messages in the hall (MeRequests).
 */
public final class PushRequests {
	public static final class Message {
		public int id;
		public int type;
		public String title = "";
		public String content = "";
		public String loadViewId = "";
		public String loadViewData = "";
		public String downloadUrl = "";
		long sentAt;
	}

	/** The version stamp's name of each message type (1, the SDK, has the SDK's version). */
	static final String[] VSN = { null, null, "messagepublicvsn", "pkvsn", "prizeinfovsn", "activityvsn",
			"messageprivatevsn", "othergamevsn" };
	/** The messages waiting for each user, handed out by the user's next poll. */
	public static final Map<String, List<Message>> inbox = new HashMap<String, List<Message>>();
	/** The messages waiting for whichever user polls next (setting standin.push). */
	static final List<Message> next = new ArrayList<Message>();
	/** The messages handed out, by uid. */
	static final Map<String, List<Message>> sent = new HashMap<String, List<Message>>();
	/** The version lists the polls sent, oldest first. */
	public static final List<String> polls = new ArrayList<String>();
	/** The receipts, "uid,msgtype,msgid", oldest first. */
	public static final List<String> receipts = new ArrayList<String>();
	/** The install reports, "uid,reporttype,channel", oldest first. */
	public static final List<String> installs = new ArrayList<String>();
	/** The interval (ms) the poll gives; 0 gives none. */
	public static long interval;

	private PushRequests() {
	}

	static void register() {
		PkServer.register("getopeninfov04",
				req -> new Xml().add("uid", PkServer.state.userOfDevice(req.get("communityid")).uid).toString());
		PkServer.register("getmsgpushv04", PushRequests::poll);
		PkServer.register("msgpushalterv06", req -> {
			receipts.add(req.get("uid") + "," + req.get("msgtype") + "," + req.get("msgid"));
			return new Xml().add("st", "0").toString();
		});
		PkServer.register("installreportv04", req -> {
			installs.add(req.get("uid") + "," + req.get("reporttype") + "," + req.get("channel"));
			return new Xml().add("st", "0").toString();
		});
		hold(System.getProperty("standin.push", ""));
	}

	/**
	 * Setting standin.push="type,page or file,text;..." (none by default): messages (ids 1, 2, ...)
	 * held for the next poll. A download (type 1, the SDK, or 7, another game) names its file, which
	 * is served under push/; the others name the page they open.
	 */
	static void hold(String setting) {
		for (String held : setting.split(";")) {
			String[] f = held.split(",", 3);
			if (f.length == 3) {
				Message m = new Message();
				m.id = next.size() + 1;
				m.type = Integer.parseInt(f[0].trim());
				m.title = m.content = f[2];
				if (m.type == 1 || m.type == 7) {
					PkServer.files.put("push/" + f[1], ("stand-in file " + f[1]).getBytes());
					m.downloadUrl = PkServer.url() + "push/" + f[1];
				} else {
					m.loadViewId = f[1];
				}
				next.add(m);
			}
		}
	}

	private static String poll(Req req) {
		polls.add(req.get("vsn"));
		List<Message> held = inbox.remove(req.get("uid"));
		if (held == null && !next.isEmpty()) {
			held = new ArrayList<Message>(next);
			next.clear();
		}
		Xml reply = new Xml();
		if (interval > 0) {
			reply.add("interval", interval);
		}
		Xml list = new Xml().add("aic", held == null ? 0 : held.size());
		for (int i = 0; held != null && i < held.size(); i++) {
			Message m = held.get(i);
			m.sentAt = System.currentTimeMillis();
			sent.computeIfAbsent(req.get("uid"), k -> new ArrayList<Message>()).add(m);
			list.add("lu" + (i + 1), new Xml().add("msgid", m.id).add("msgtype", m.type).add("title", m.title)
					.add("content", m.content).add("load_view_id", m.loadViewId).add("load_view_data", m.loadViewData)
					.add("download_url", m.downloadUrl));
			if (m.type < VSN.length && VSN[m.type] != null) {
				reply.add(VSN[m.type], m.id);
			}
		}
		return reply.add("msglist", list).toString();
	}
}
