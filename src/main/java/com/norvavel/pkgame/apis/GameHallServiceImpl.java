/*
 * Answers the SDK's GameHallService calls. Two of them open the hall: startSingleGame starts the
 * tab host by class name, and openPage stores the page in the "pkgame" prefs before starting
 * PKGame. The data calls that do work build an SDK command and hand it to send, which fills it
 * over HTTP and returns it, or null on an ErrorMsg; most other members have empty bodies or return
 * null or false.
 */
package com.norvavel.pkgame.apis;

import android.app.Activity;
import android.content.Intent;

import com.norvavel.ad.sdk.utils.ErrorMsg;
import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.PKGame;
import com.norvavel.pkgame.apis.cmds.GetPrizeInfo;
import com.norvavel.pkgame.utils.HttpExecutor;
import com.pkgame.sdk.AchievementData;
import com.pkgame.sdk.DetailData;
import com.pkgame.sdk.FormData;
import com.pkgame.sdk.GameCallback;
import com.pkgame.sdk.GameInfoCommand;
import com.pkgame.sdk.GameListListener;
import com.pkgame.sdk.HallConfigCommand;
import com.pkgame.sdk.HallInfoCommand;
import com.pkgame.sdk.HallListCommand;
import com.pkgame.sdk.HallNoticeCommand;
import com.pkgame.sdk.HallSettingsCommand;
import com.pkgame.sdk.HallStatusCommand;
import com.pkgame.sdk.IndexCommand;
import com.pkgame.sdk.IndexedNameCommand;
import com.pkgame.sdk.ListData;
import com.pkgame.sdk.LookupCommand;
import com.pkgame.sdk.NamedIndexCommand;
import com.pkgame.sdk.PageCommand;
import com.pkgame.sdk.PairRangeCommand;
import com.pkgame.sdk.RangeCommand;
import com.pkgame.sdk.SearchCommand;
import com.pkgame.sdk.TextTripleCommand;
import com.pkgame.sdk.XmlCommand;

import java.util.List;

/**
 * The SDK's game hall: opens the PK hall and asks the server for the hall's data.
 */
public class GameHallServiceImpl implements GameHallService {

	public void startSingleGame(Activity activity) {
		// By name, so the SDK entry does not depend on the hall's screens.
		activity.startActivity(new Intent().setClassName(activity,
				"com.norvavel.pkgame.activity.PKMainTabHostActivity"));
	}

	public void startGame(Activity activity, String s1, int i1, int i2, String s2,
			GameCallback c1, GameCallback c2, boolean b) {
	}

	public void startGameWithExtras(Activity activity, String s1, int i1, int i2, String s2,
			GameCallback c1, GameCallback c2, boolean b, String s3, String s4, String s5, String s6) {
	}

	/**
	 * Always false, whatever name is asked about.
	 */
	public boolean isAvailable(String s) {
		return false;
	}

	public void joinGame(Activity activity, String s1, int i1, int i2, String s2,
			GameCallback c1, GameCallback c2, boolean b) {
	}

	public void createGame(Activity activity, String s1, int i1, int i2, String s2,
			GameCallback c1, GameCallback c2, boolean b) {
	}

	/** Opens the hall at the page, through the prefs that PKGame reads at its start. */
	public void openPage(Activity activity, String pageId, String s2, String s3, String s4) {
		// commit writes before returning, unlike apply, so openType and load_view_id are in place
		// when PKGame starts and reads them.
		activity.getSharedPreferences("pkgame", 0).edit().putInt("openType", 1).putString("load_view_id", pageId)
				.commit();
		activity.startActivity(new Intent(activity, PKGame.class));
	}

	public String getName() {
		return "GameHallService";
	}

	/**
	 * Returns null, as does every other request method here except requestHallSettings, so callers
	 * must check for null.
	 */
	public NamedIndexCommand requestNamedIndex(String s, int i) {
		return null;
	}

	public PairRangeCommand requestPairRange(String s1, String s2, int i1, int i2) {
		return null;
	}

	public HallInfoCommand requestHallInfo() {
		return null;
	}

	public GameInfoCommand requestGameInfo(String s) {
		return null;
	}

	public HallStatusCommand requestHallStatus() {
		return null;
	}

	public HallListCommand requestHallList() {
		return null;
	}

	public HallSettingsCommand requestHallSettings() {
		// The one hall request that reaches the server; UserService.getAdSettings reads adUid from
		// its result.
		return send(new HallSettingsCommand());
	}

	public PageCommand requestPage(int i1, int i2) {
		return null;
	}

	public IndexedNameCommand requestIndexedName(int i, String s) {
		return null;
	}

	public HallNoticeCommand requestHallNotice() {
		return null;
	}

	public IndexCommand requestIndex(int i) {
		return null;
	}

	public HallConfigCommand requestHallConfig() {
		return null;
	}

	public LookupCommand requestLookup(String s) {
		return null;
	}

	public SearchCommand requestSearch(String s) {
		return null;
	}

	public RangeCommand requestRange(int i1, int i2) {
		return null;
	}

	public TextTripleCommand requestTextTriple(String s1, String s2, String s3) {
		return null;
	}

	public GetPrizeInfo getPrizeInfo(String cardType) {
		return send(new GetPrizeInfo(cardType));
	}

	public DetailData getHotGames(int kind, String from) {
		return send(new DetailData(kind, from));
	}

	public FormData getRanking(String from) {
		return send(new FormData(from));
	}

	public ListData getMoreGames(int type, int pn) {
		// Type and page number go out with this game's id from Apis.
		return send(new ListData(type, pn, Apis.getInstance().getGameId()));
	}

	public AchievementData getAchievements() {
		return send(new AchievementData());
	}

	/** Sends the command to the server and gives it back read, or null when the server failed. */
	static <T extends XmlCommand> T send(T command) {
		try {
			HttpExecutor.getInstance().sendRequest(Apis.cpContext, Apis.getInstance().getRequestUrl(""), command);
			return command;
		} catch (ErrorMsg e) {
			return null;
		}
	}

	public void showGameInfo(Activity activity, GameInfoCommand info, String s, RangeCommand range) {
	}

	public void showGameList(Activity activity, String s1, List list, GameListListener listener,
			String s2, RangeCommand range) {
	}
}
