/*
 * Declares what a game hall implementation offers and has no behaviour of its own. The launch
 * methods take an Activity, a string, two ints, a second string, two GameCallback instances and a
 * flag. The request methods return SDK command objects, and the get methods return page data. The
 * show methods display game info or a game list on an Activity. Some results feed others:
 * showGameInfo takes the same command types that requestGameInfo and requestRange return.
 */
package com.norvavel.pkgame.apis;

import android.app.Activity;

import com.pkgame.sdk.GameListListener;
import com.pkgame.sdk.GameCallback;
import com.pkgame.sdk.NamedIndexCommand;
import com.pkgame.sdk.PairRangeCommand;
import com.pkgame.sdk.HallInfoCommand;
import com.pkgame.sdk.GameInfoCommand;
import com.pkgame.sdk.HallStatusCommand;
import com.pkgame.sdk.HallListCommand;
import com.pkgame.sdk.HallSettingsCommand;
import com.pkgame.sdk.PageCommand;
import com.pkgame.sdk.IndexedNameCommand;
import com.pkgame.sdk.HallNoticeCommand;
import com.pkgame.sdk.IndexCommand;
import com.pkgame.sdk.HallConfigCommand;
import com.pkgame.sdk.LookupCommand;
import com.pkgame.sdk.SearchCommand;
import com.pkgame.sdk.RangeCommand;
import com.pkgame.sdk.TextTripleCommand;
import com.pkgame.sdk.DetailData;
import com.pkgame.sdk.FormData;
import com.pkgame.sdk.ListData;
import com.pkgame.sdk.AchievementData;
import com.norvavel.pkgame.apis.cmds.GetPrizeInfo;

import java.util.List;

public interface GameHallService {
	/**
	 * startGame, joinGame and createGame take the same eight parameters in the same order.
	 */
	public void startGame(Activity paramActivity, String paramString1,
			int paramInt1, int paramInt2, String paramString2, GameCallback paramCallback1,
			GameCallback paramCallback2, boolean paramBoolean);

	/**
	 * Takes startGame's eight parameters unchanged, then four extra strings.
	 */
	public void startGameWithExtras(Activity paramActivity, String paramString1,
			int paramInt1, int paramInt2, String paramString2, GameCallback paramCallback1,
			GameCallback paramCallback2, boolean paramBoolean, String paramString3, String paramString4, String paramString5, String paramString6);

	public boolean isAvailable(String paramString);

	public void joinGame(Activity paramActivity, String paramString1,
			int paramInt1, int paramInt2, String paramString2, GameCallback paramCallback1,
			GameCallback paramCallback2, boolean paramBoolean);

	public void createGame(Activity paramActivity, String paramString1,
			int paramInt1, int paramInt2, String paramString2, GameCallback paramCallback1,
			GameCallback paramCallback2, boolean paramBoolean);

	public void startSingleGame(Activity paramActivity);

	public void openPage(Activity paramActivity, String paramString1,
			String paramString2, String paramString3, String paramString4);

	public String getName();

	/**
	 * Each request method from here to requestTextTriple returns an SDK command object rather than
	 * plain data, and each takes only ints and strings.
	 */
	public NamedIndexCommand requestNamedIndex(String paramString, int paramInt);

	public PairRangeCommand requestPairRange(String paramString1, String paramString2, int paramInt1, int paramInt2);

	public HallInfoCommand requestHallInfo();

	public GameInfoCommand requestGameInfo(String paramString);

	public HallStatusCommand requestHallStatus();

	public HallListCommand requestHallList();

	public HallSettingsCommand requestHallSettings();

	public PageCommand requestPage(int paramInt1, int paramInt2);

	public IndexedNameCommand requestIndexedName(int paramInt, String paramString);

	public HallNoticeCommand requestHallNotice();

	public IndexCommand requestIndex(int paramInt);

	public HallConfigCommand requestHallConfig();

	public LookupCommand requestLookup(String paramString);

	public SearchCommand requestSearch(String paramString);

	public RangeCommand requestRange(int paramInt1, int paramInt2);

	public TextTripleCommand requestTextTriple(String paramString1, String paramString2, String paramString3);

	/**
	 * Unlike the request methods, this returns the project's own GetPrizeInfo command. Its
	 * constructor takes a card type string, and its toString forms the request XML.
	 */
	public GetPrizeInfo getPrizeInfo(String paramString);

	/**
	 * The hall's pages' data. Each blocks until the server answers and gives null when it does
	 * not: the good games (kind 0) or the challenge letters (kind 1), the heroes' ranking, more
	 * games, the user's battle honours. from is the statistics code of the page's entry.
	 */
	public DetailData getHotGames(int kind, String from);

	public FormData getRanking(String from);

	public ListData getMoreGames(int type, int pn);

	public AchievementData getAchievements();

	/**
	 * The game info and range arguments have the types that requestGameInfo and requestRange
	 * return.
	 */
	public void showGameInfo(Activity paramActivity, GameInfoCommand paramGameInfo, String paramString,
			RangeCommand paramRange);

	/**
	 * The list is a raw List, so the compiler does not check its element type.
	 */
	public void showGameList(Activity paramActivity, String paramString1,
			List paramList, GameListListener paramListener,
			String paramString2, RangeCommand paramRange);
}
