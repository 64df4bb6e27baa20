package com.norvavel.pkgame.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.norvavel.ad.sdk.utils.ErrorMsg;
import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.parse.impl.EduParserImpl;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.CreateAreanBaseInfo;
import com.norvavel.pkgame.service.vo.FirstLoginBaseInfo;
import com.norvavel.pkgame.service.vo.GuessParameter;
import com.norvavel.pkgame.service.vo.HallInfo;
import com.norvavel.pkgame.service.vo.LoginInfo;
import com.norvavel.pkgame.service.vo.MessageInfo;
import com.norvavel.pkgame.service.vo.NewBaseInfo;
import com.norvavel.pkgame.service.vo.PKInfo;
import com.norvavel.pkgame.service.vo.PKZhanYouInfo;
import com.norvavel.pkgame.service.vo.PkRankInfo;
import com.norvavel.pkgame.service.vo.PkgroupUserInfo;
import com.norvavel.pkgame.service.vo.TopBoardListInfo;
import com.norvavel.pkgame.service.vo.UploadReturnInfo;
import com.norvavel.pkgame.service.vo.UserInfo;
import com.norvavel.pkgame.service.vo.UserPrivatePicInfo;
import com.norvavel.pkgame.service.vo.ZhanBaoDetailInfo;
import com.norvavel.pkgame.sqlite.DBHelper;
import com.norvavel.pkgame.utils.HttpExecutor;
import com.pkgame.sdk.XmlCommand;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.List;

/**
 * The PK hall's requests. Each one posts &lt;xml&gt;&lt;a&gt;KEY&lt;/a&gt;&lt;cmd&gt;KEY&lt;/cmd&gt;
 * with the user's ids and its parameters to the server through HttpExecutor, in the background,
 * and the listener hears the parsed reply under the request key (onFinished) or the failure
 * (onError), between showConnectionProgress and closeConnectionProgress. doLogin alone runs on the
 * caller's thread.
 */
public class MobileEduService {
	private static MobileEduService instance;
	private final EduParserImpl parser = new EduParserImpl();

	public static MobileEduService getInstance() {
		if (instance == null) {
			instance = new MobileEduService();
		}
		return instance;
	}

	/**
	 * Without a server address it asks for one ("801000"), which the listener stores in Apis.URL
	 * before it logs in again; with one it logs in ("901010"): Apis.Uid, the greeting, the user and
	 * the new-user award are set before the listener hears the reply.
	 */
	public void doLogin(Context context, ConsumerDataListener listener) {
		Apis apis = Apis.getInstance();
		apis.setLogining(true);
		try {
			if (Apis.URL.length() == 0) {
				listener.onFinished("801000", send(context, "801000", BaseInfo.class));
				return;
			}
			String reply = post(context, body("901010", "imei", apis.getIMEI(), "imsi", apis.getIMSI(),
					"cpid", apis.getCpId(), "gameid", apis.getGameId(), "channelid", apis.getChannelId(),
					"version", apis.getVersion()));
			LoginInfo login = (LoginInfo) done(parse(reply, LoginInfo.class), "901010");
			FirstLoginBaseInfo first = parse(reply, FirstLoginBaseInfo.class);
			Apis.userInfo = parse(reply, UserInfo.class);
			Apis.isnewuser = first.getIsnewuser();
			Apis.newuseraward = first.getNewuseraward();
			Apis.sharePic = first.getSharepic();
			Apis.Greet = login.getGreet();
			apis.setLoginInfo(login);
			Apis.Uid = login.getUid();
			listener.onFinished("901010", login);
		} catch (Throwable e) {
			listener.onError(Apis.URL.length() == 0 ? "801000" : "901010", new Exception(e.toString()));
		} finally {
			apis.setLogining(false);
		}
	}

	/** The PK circle's battles, page pn of num ("903015"). */
	public void queryPKQuan(ConsumerDataListener l, String from, String msgvsn, int pn, int num,
			String bbid, String ucid, int type) {
		request(l, "903015", NewBaseInfo.class, 1, "from", from, "msgvsn", msgvsn, "pn", pn, "ps", num,
				"bbid", bbid, "ucid", ucid, "type", type);
	}

	/** The body of the PK-circle list request, for callers that post it themselves. */
	public String getPKQuanRequestBody(int pn, int size) {
		return body("903015", "pn", pn, "ps", size);
	}

	/** Opens an arena owned by the user ("903020"). */
	public void createAreanPKQuan(ConsumerDataListener l, String from, String msgvsn, String gameid,
			String hours, String bbid, String ucid, int type) {
		request(l, "903020", CreateAreanBaseInfo.class, 1, "from", from, "msgvsn", msgvsn, "gameid", gameid,
				"hours", hours, "bbid", bbid, "ucid", ucid, "type", type);
	}

	/** Asks for the daily bean grant ("903022"). */
	public void getDouPKQuan(ConsumerDataListener l, String from, String msgvsn, String gameid,
			String hours, String bbid, String ucid, int type) {
		request(l, "903022", FirstLoginBaseInfo.class, 1, "from", from, "msgvsn", msgvsn, "gameid", gameid,
				"hours", hours, "bbid", bbid, "ucid", ucid, "type", type);
	}

	/** Records a client action for the statistics; nobody reads the reply. */
	public void clientcmdrecord(ConsumerDataListener l, String cmd) {
		request(l, "900001", BaseInfo.class, 2, "cmdcode", cmd);
	}

	/** The user's own card and arena history ("903018"). */
	public void queryMeAction(ConsumerDataListener l, String from, String msgvsn, int pn, int ps) {
		request(l, "903018", HallInfo.class, 1, "from", from, "msgvsn", msgvsn, "pn", pn, "ps", ps);
	}

	/** Uploads the user's new avatar, a PNG ("902040"). */
	public void updateUserIcon(ConsumerDataListener l, Bitmap icon, String from) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		icon.compress(Bitmap.CompressFormat.PNG, 100, png);
		request(l, "902040", UserPrivatePicInfo.class, 1, "from", from, "icon",
				Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
	}

	/** Saves the user's profile: nickname, sex, birthday with its age and sign, phone and email ("902041"). */
	public void updateUserInfo(ConsumerDataListener l, UserInfo u) {
		request(l, "902041", BaseInfo.class, 1, "nickname", u.getNickName(), "sex", u.getSex(), "birthday",
				u.getBirthday(), "age", u.getAge(), "constellation", u.getConstellation(), "mobile", u.getMobile(),
				"email", u.getEmail());
	}

	/** Joins an arena ("901174"). */
	public void acceptChallenge(ConsumerDataListener l, String from, String battleId) {
		request(l, "901174", ZhanBaoDetailInfo.class, 1, "from", from, "battleid", battleId);
	}

	/** An arena's pool, owner, members and news ("901173"). */
	public void queryZhanbaoDetails(ConsumerDataListener l, String battleId, String from, int pn, int ps) {
		request(l, "901173", ZhanBaoDetailInfo.class, 1, "battleid", battleId, "from", from, "pn", pn, "ps", ps);
	}

	/** The open guesses, or the one with guessId ("901130"). */
	public void queryGuessData(ConsumerDataListener l, String guessId, String from) {
		request(l, "901130", PKInfo.class, 1, "guessid", guessId, "from", from);
	}

	/** Places a guess ("901140"). */
	public void submitGuessResult(ConsumerDataListener l, String opCode, GuessParameter p) {
		request(l, "901140", BaseInfo.class, 1, "opcode", opCode, "battleid", p.getBattleid(),
				"battleitemid", p.getBattleiItemId(), "guessid", p.getGuessid(), "guessitemid",
				p.getGuessitemid(), "type", p.getType(), "guesssingle", p.getGuesssingle(), "usegold",
				p.getUsegold());
	}

	/** Reports a finished game download. */
	public void doDownloadFinish(ConsumerDataListener l, String code) {
		request(l, "901180", BaseInfo.class, 2, "code", code);
	}

	/** A page of the open guesses ("901170"). */
	public void queryGuessListData(ConsumerDataListener l, String from, String pageNo, String pageSize,
			int progressType) {
		request(l, "901170", PKInfo.class, progressType, "from", from, "pn", pageNo, "ps", pageSize);
	}

	/** A player's card ("903017"). */
	public void getPlayerInfo(ConsumerDataListener l, String from, String friendUid) {
		request(l, "903017", PkgroupUserInfo.class, 1, "from", from, "frienduid", friendUid);
	}

	/** The user's friends, page pn of ps ("903016"). */
	public void getFriendsListInfo(ConsumerDataListener l, String from, int pn, int ps) {
		request(l, "903016", PKZhanYouInfo.class, 1, "from", from, "pn", pn, "ps", ps);
	}

	/** The month's ranking board ("903000"). */
	public void queryTopBoard(ConsumerDataListener l, String from) {
		request(l, "903000", TopBoardListInfo.class, 1, "from", from);
	}

	/** The user's PK rank ("903004"). */
	public void queryPkSequence(ConsumerDataListener l, String from) {
		request(l, "903004", PkRankInfo.class, 1, "from", from);
	}

	/**
	 * The user's messages ("903002"): they are kept in the local store before the listener hears
	 * the reply, and the screens read them from there.
	 */
	public void queryMessages(final Context context, final String from, final ConsumerDataListener l) {
		new Thread(new Runnable() {
			public void run() {
				l.showConnectionProgress(1);
				try {
					String reply = post(context, body("903002", "from", from));
					List<MessageInfo> messages = parser.parseList(stream(reply), "list", MessageInfo.class);
					DBHelper.getInstance(context).insertMessages(messages);
					l.onFinished("903002", done(parse(reply, BaseInfo.class), "903002"));
				} catch (Throwable e) {
					l.onError("903002", new Exception(e.toString()));
				} finally {
					l.closeConnectionProgress(1);
				}
			}
		}).start();
	}

	/** A message's details ("903003"). */
	public void queryMessagesDetails(ConsumerDataListener l, String from) {
		request(l, "903003", MessageInfo.class, 1, "from", from);
	}

	/**
	 * Uploads a match's score ("901160") and answers the server's verdict; from and battleId say
	 * which match, as the hall left them.
	 */
	public UploadReturnInfo uploadScore(Context context, int score, String from, String battleId)
			throws Throwable {
		return (UploadReturnInfo) send(context, "901160", UploadReturnInfo.class, "score", score, "from", from,
				"battleid", battleId);
	}

	private void request(final ConsumerDataListener l, final String key, final Class<? extends BaseInfo> cls,
			final int progress, final Object... params) {
		final Context context = l instanceof Context ? (Context) l : Apis.cpContext;
		new Thread(new Runnable() {
			public void run() {
				if (l == null) {
					try {
						send(context, key, cls, params);
					} catch (Throwable e) {
						e.printStackTrace();
					}
					return;
				}
				l.showConnectionProgress(progress);
				try {
					l.onFinished(key, send(context, key, cls, params));
				} catch (Throwable e) {
					l.onError(key, new Exception(e.toString()));
				} finally {
					l.closeConnectionProgress(progress);
				}
			}
		}).start();
	}

	private BaseInfo send(Context context, String key, Class<? extends BaseInfo> cls, Object... params)
			throws Throwable {
		return done(parse(post(context, body(key, params)), cls), key);
	}

	private BaseInfo done(BaseInfo info, String key) {
		info.setRequestKey(key);
		info.setResponseCode(200);
		return info;
	}

	private <T> T parse(String reply, Class<T> cls) throws Exception {
		return parser.parse(stream(reply), cls);
	}

	private static ByteArrayInputStream stream(String reply) throws Exception {
		return new ByteArrayInputStream(reply.getBytes("utf-8"));
	}

	/** Posts the body through HttpExecutor (one retry, then ErrorMsg) and answers the reply text. */
	private String post(Context context, final String body) throws ErrorMsg {
		final StringBuilder reply = new StringBuilder();
		HttpExecutor.getInstance().sendRequest(context, Apis.getInstance().getRequestUrl(""), new XmlCommand() {
			public void read(DataInputStream in) throws Exception {
				byte[] bytes = new byte[in.available()];
				in.readFully(bytes);
				String text = new String(bytes, "utf-8");
				parser.parse(stream(text), BaseInfo.class);
				reply.setLength(0);
				reply.append(text);
			}

			public String toString() {
				return body;
			}
		});
		return reply.toString();
	}

	/** The request: its key, the user's ids, then the parameters as name, value pairs. */
	private static String body(String key, Object... params) {
		StringBuilder sb = new StringBuilder("<xml><a>").append(key).append("</a><cmd>").append(key)
				.append("</cmd><uid>").append(escape(Apis.Uid)).append("</uid><communityid>")
				.append(escape(Apis.deviceId)).append("</communityid>");
		for (int i = 0; i + 1 < params.length; i += 2) {
			sb.append('<').append(params[i]).append('>')
					.append(escape(params[i + 1] == null ? null : String.valueOf(params[i + 1])))
					.append("</").append(params[i]).append('>');
		}
		return sb.append("</xml>").toString();
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
