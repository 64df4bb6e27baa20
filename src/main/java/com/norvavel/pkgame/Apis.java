package com.norvavel.pkgame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.norvavel.pkgame.apis.ChargeService;
import com.norvavel.pkgame.apis.GameHallService;
import com.norvavel.pkgame.apis.GameHallServiceImpl;
import com.norvavel.pkgame.apis.OnPayFinish;
import com.norvavel.pkgame.apis.PKGameListener;
import com.norvavel.pkgame.apis.ScoreSubmitter;
import com.norvavel.pkgame.apis.UserService;
import com.norvavel.pkgame.service.download.DownloadFileManager;
import com.norvavel.pkgame.service.download.FileAccessor;
import com.norvavel.pkgame.service.vo.LoginInfo;
import com.norvavel.pkgame.service.vo.PushDataInfo;
import com.norvavel.pkgame.service.vo.UploadReturnInfo;
import com.norvavel.pkgame.service.vo.UserInfo;
import com.norvavel.pkgame.synimage.AsyncImage;
import com.pkgame.sdk.Statics;

import java.util.Properties;

/**
 * The PK SDK's one singleton: the host game's entry (init, payment, the match listener, the
 * services) and the state the SDK screens share (user, uid, server URL, resources by name).
 */
public class Apis {
	private static Apis instance;

	public static String Uid = "";
	/** The server address the init request ("801000") gives; requests go here once it is set. */
	public static String URL = "";
	public static String Greet = "";
	public static String PKGAME_VERSION = "3";
	public static String switch_push = "1";
	public static Context cpContext;
	/** The device's community id, sent with every request as the user's identity. */
	public static String deviceId = "";
	public static UserInfo userInfo = new UserInfo();
	public static String sharePic = "";
	public static String gifPicURL = "";
	public static String wxAppid = "";
	public static String isnewuser = "0";
	public static String newuseraward = "0";
	public static ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	private static int screenWidth, screenHeight;

	public String Appname = "";
	public AsyncImage asyncImage = new AsyncImage();

	private PKGameListener gameListener;
	private GameHallService gamehallService = new GameHallServiceImpl();
	private UserService userService = new UserService();
	private ChargeService chargeService = new ChargeService();
	private DownloadFileManager downloadManager = new DownloadFileManager();
	private FileAccessor fileAccessor = new FileAccessor();
	private int freeCount;
	private String cpId = "00", gameId = "1", channelId = "00", version = "3";
	/** The first server address, from the tompkgame.properties key tompkgameurl. */
	private String serverUrl = "";
	private boolean logining;
	private LoginInfo loginInfo = new LoginInfo();
	private PushDataInfo pushDataInfo;
	/** The server's answer to the last uploaded match score. */
	public UploadReturnInfo uploadReturnInfo;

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
		serverUrl = setting(context, "tompkgameurl", "");
		initPhoneInfo(context);
		Appname = getAppNameByPackageNameQuan();
		if (startPush.booleanValue()) {
			context.startService(new Intent(context, MsgPushInfoService.class));
			// An opened push message left its page for this start: the hall opens and picks it.
			SharedPreferences prefs = context.getSharedPreferences("pkgame", 0);
			if (prefs.contains(Statics.LOAD_VIEW)) {
				prefs.edit().remove(Statics.LOAD_VIEW).commit();
				context.startActivity(new Intent(context, PKGame.class));
			}
		}
	}

	/** Screen size, community id and the SDK's context, read right after by the hall. */
	public static void initPhoneInfo(Context context) {
		if (cpContext == null) {
			cpContext = context;
		}
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		if (deviceId.length() == 0) {
			deviceId = getInstance().getIMEI();
		}
		if (deviceId.length() == 0) {
			deviceId = android.provider.Settings.Secure.getString(context.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
			deviceId = deviceId == null ? "" : deviceId;
		}
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	/** A resource of the host app by type and name, as R would give it. */
	public static int getResIdNew(String type, String name) {
		return cpContext.getResources().getIdentifier(name, type, cpContext.getPackageName());
	}

	public static int getResId(String name, String type) {
		return getResIdNew(type, name);
	}

	public Context getContext() {
		return cpContext;
	}

	public static String getSDKVersion() {
		return PKGAME_VERSION;
	}

	/** The login's greeting; before this run's login, the one the last login kept. */
	public static String getGreet(Context context) {
		return Greet.length() > 0 ? Greet : context.getSharedPreferences("pkgame", 0).getString("greet", "");
	}

	public String getCpId() {
		return cpId;
	}

	public String getGameId() {
		return gameId;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Where requests go: the server's own address once known, else the configured first one (read
	 * here when an SDK screen opens before the game's init).
	 */
	public String getRequestUrl(String path) {
		if (URL.length() == 0 && serverUrl.length() == 0 && cpContext != null) {
			serverUrl = setting(cpContext, "tompkgameurl", "");
		}
		return (URL.length() > 0 ? URL : serverUrl) + path;
	}

	/** A setting of the SDK in the asset tompkgame.properties, or fallback. */
	public static String setting(Context context, String key, String fallback) {
		Properties settings = new Properties();
		try {
			settings.load(context.getAssets().open("tompkgame.properties"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return settings.getProperty(key, fallback);
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public boolean isLogining() {
		return logining;
	}

	public void setLogining(boolean logining) {
		this.logining = logining;
	}

	public void setLoginInfo(LoginInfo loginInfo) {
		this.loginInfo = loginInfo;
	}

	public String getAbout() {
		return loginInfo.getAbout();
	}

	public String getLaw() {
		return loginInfo.getLaw();
	}

	public String getRecommend() {
		return loginInfo.getRecommend();
	}

	/** The balance, avatar, score and name the hall's latest reply gave. */
	public void setUserInfo(String gold, String imgurl, String score, String nickname,
			String sex, String age) {
		userInfo.setBean(gold);
		userInfo.setImgUrl(imgurl);
		userInfo.setMonthScore(score);
		userInfo.setNickName(nickname);
	}

	public PushDataInfo getPushDataInfo() {
		return pushDataInfo;
	}

	public void setPushDataInfo(PushDataInfo pushDataInfo) {
		this.pushDataInfo = pushDataInfo;
	}

	public void cleanPushDataInfo() {
		pushDataInfo = null;
	}

	public String getAppNameByPackageNameQuan() {
		ApplicationInfo info = cpContext.getApplicationInfo();
		return String.valueOf(cpContext.getPackageManager().getApplicationLabel(info));
	}

	public String getIMEI() {
		String imei = telephony().getDeviceId();
		return imei == null ? "" : imei;
	}

	public String getIMSI() {
		String imsi = telephony().getSubscriberId();
		return imsi == null ? "" : imsi;
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) cpContext.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** Where a module's image is kept: the SDK's download folder. */
	public String getImageFullPath(String img) {
		return fileAccessor.getCurrentDir() + img;
	}

	public Bitmap decodeBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public DownloadFileManager getDownManger() {
		return downloadManager;
	}

	public FileAccessor getFileAccessor() {
		return fileAccessor;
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

	public ChargeService getChargeService() {
		return chargeService;
	}

	/** Starts a match in the host game; the game uploads its score through the callback. */
	public void startGame() {
		if (gameListener != null) {
			gameListener.onStartGame(new ScoreSubmitter());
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
