package com.norvavel.pkgame;

import android.app.Activity;
import android.content.Context;

import com.norvavel.pkgame.apis.GameHallService;
import com.norvavel.pkgame.apis.GameHallServiceImpl;
import com.norvavel.pkgame.apis.OnPayFinish;
import com.norvavel.pkgame.apis.PKGameListener;
import com.norvavel.pkgame.apis.UserService;

import java.util.Properties;

/**
 * The PK SDK's one singleton: the host game's entry (init, payment, the match listener, the
 * services) and the state the SDK screens share (user, uid, server URL, resources by name).
 */
public class Apis {
	private static Apis instance;

	public static String Uid = "";
	public static String URL = "";
	public static String Greet = "";
	public static String PKGAME_VERSION = "3";
	public static String switch_push = "1";
	public static Context cpContext;

	private PKGameListener gameListener;
	private GameHallService gamehallService = new GameHallServiceImpl();
	private UserService userService = new UserService();
	private int freeCount;
	private String cpId, gameId, channelId, version;
	/** The first server address, from the tompkgame.properties key tompkgameurl. */
	private String serverUrl = "";

	public static Apis getInstance() {
		if (instance == null) {
			instance = new Apis();
		}
		return instance;
	}

	public void init(Context context, int freeCount, String cpId, String gameId,
			String channelId, String version) {
		init(context, freeCount, cpId, gameId, channelId, version, Boolean.TRUE);
	}

	/**
	 * startPush false is the push service's own call, which must not start itself again.
	 */
	public void init(Context context, int freeCount, String cpId, String gameId,
			String channelId, String version, Boolean startPush) {
		cpContext = context;
		this.freeCount = freeCount;
		this.cpId = cpId;
		this.gameId = gameId;
		this.channelId = channelId;
		this.version = version;
		Properties settings = new Properties();
		try {
			settings.load(context.getAssets().open("tompkgame.properties"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		serverUrl = settings.getProperty("tompkgameurl", "");
	}

	public Context getContext() {
		return cpContext;
	}

	public static String getSDKVersion() {
		return PKGAME_VERSION;
	}

	public static String getGreet(Context context) {
		return Greet;
	}

	public void setGameListener(PKGameListener listener) {
		gameListener = listener;
	}

	public GameHallService getGamehallService() {
		return gamehallService;
	}

	public UserService getUserService() {
		return userService;
	}

	/** Starts a match in the host game; the game uploads its score through the callback. */
	public void startGame() {
		if (gameListener != null) {
			gameListener.onStartGame(null);
		}
	}

	/**
	 * Pays payCode without a confirmation dialog; onPayFinish hears the outcome on the caller's
	 * thread.
	 */
	public static void PaywithNOTip(Activity activity, int payCode, OnPayFinish onPayFinish) {
		onPayFinish.onPayFinish(billing.Billing.pay(activity, payCode));
	}
}
