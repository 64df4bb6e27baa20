package com.norvavel.pkgame;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.pkgame.sdk.PollRunnable;
import com.pkgame.sdk.DownloadActionReceiver;
import com.pkgame.sdk.MsgPushTask;
import com.pkgame.sdk.BroadcastActions;
import com.pkgame.sdk.PushMessage;
import com.pkgame.sdk.MsgPushRequest;
import com.pkgame.sdk.OpenInfoRequest;
import com.pkgame.sdk.ScreenInfo;
import com.pkgame.sdk.Tracer;
import com.pkgame.sdk.DownloadCache;
import com.pkgame.sdk.SdkDefaults;
import com.norvavel.pkgame.Apis;
import com.norvavel.ad.sdk.utils.ErrorMsg;
import com.norvavel.pkgame.utils.HttpExecutor;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

public class MsgPushInfoService extends Service {

	private String cpId, gameId, channelId, version;
	public String userId;
	private Context context;
	private Handler handler;
	private DownloadActionReceiver actionReceiver;
	private String logTag;
	private String requestParams;
	private long interval;
	public PushMessage[] messages;
	public NotificationManager notificationManager;
	public ArrayList<String> normalTypes = new ArrayList<String>();
	public static ArrayList pendingUrls = new ArrayList();
	public static String lastApkPath = "";

	
	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		BroadcastActions.init(context);
		handler = new Handler();
		actionReceiver = new DownloadActionReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastActions.getPrefix() + "CMD_START_DOWNLOAD_TASK");
		intentFilter.addAction(BroadcastActions.getPrefix() + "CMD_INSTALLED_APK");
		intentFilter.addAction(BroadcastActions.getPrefix() + "CMD_DOWNLOADING");
		intentFilter.addAction(BroadcastActions.getPrefix() + "CMD_DOWNLOADCANCEL");
		intentFilter.addAction(BroadcastActions.getPrefix() + "CMD_DOWNLOAD_FINISH");
		intentFilter.addAction(BroadcastActions.getPrefix() + "CMD_START_UPDATE_TASK");
		intentFilter.addAction(BroadcastActions.getPrefix() + "CMD_START_PUSHDOWNLOADERR_TASK");
		intentFilter.addAction(BroadcastActions.getPrefix() + "CMD_START_PUSHDOWNLOAD_TASK");
		registerReceiver(actionReceiver, intentFilter);
		ScreenInfo.metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(ScreenInfo.metrics);
		try {
			SimpleDateFormat format = new SimpleDateFormat("MMddkkmmss");
			logTag = format.format(new Date());
			String message = "MsgPushInfoService start!\nThe tag is " + logTag + "\nThe environment is http://push.example/cogame/v04/op.jsp";
			Tracer.trace();

			String storedNormalTypes = getSharedPreferences("msgpushinfo", 0).getString("normal", "");
			if (!storedNormalTypes.equals("")) {
				String divSplit[] = storedNormalTypes.split(":");
				for (int t = 0; t < divSplit.length; t++)
					normalTypes.add(divSplit[t]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Properties dProperties = new Properties();
		try {
			dProperties.load(getAssets().open("tompkgame.properties"));

			this.cpId = dProperties.getProperty("tompkgamecpid", "00");
			this.gameId = dProperties.getProperty("tompkgamegameid", "1");
			this.channelId = dProperties.getProperty("tompkgamechannelid", "00");
			this.version = dProperties.getProperty("tompkgameversion", "3");
			Apis.getInstance().init(this, -1, this.cpId, this.gameId, this.channelId, this.version, Boolean.valueOf(false));

			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			interval = 8800;
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (Apis.switch_push.equals("1")) {
			handler.post(pollTask);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
	}

	@Override
	public void onDestroy() {
		String message = "MsgPushInfoService Destory!\nThe tag is " + logTag + "\nThe environment is http://push.example/cogame/v04/op.jsp";
		Tracer.trace();

		unregisterReceiver(actionReceiver);
		if (pollTask != null) {
			handler.removeCallbacks(pollTask);
			pollTask = null;
		}
		// restart the service so polling continues
		Intent intent = new Intent(this, MsgPushInfoService.class);
		startService(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	public Runnable pollTask = new PollRunnable(this);

	public int runCount = 1;

	@Override
	public String getPackageName() {
		String pkg = null;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			pkg = packageInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pkg;
	}

	public final void requestMsgPush() {
		userId = getSharedPreferences("pkgame", 0).getString("uid", "");
		Log.d("push_test", "uid : " + "getSharedPreferences" + " : " + userId);
		if (userId.trim().length() == 0) {
			OpenInfoRequest openInfo = new OpenInfoRequest(this, cpId, gameId, channelId, version);
			try {
				HttpExecutor.getInstance().sendRequest(this, SdkDefaults.pushUrl(this), openInfo);
			} catch (ErrorMsg e2) {
				e2.printStackTrace();
			}
			if (openInfo.uid != null) {
				openInfo.uid.trim().length();
			}
			userId = openInfo.uid;
			getSharedPreferences("pkgame", 0).edit().putString("uid", userId).commit();

		}
		requestParams = "1" + "," + Apis.getSDKVersion();
		
		String prizeinfovsn = getSharedPreferences("msgpushinfo", 0).getString("prizeinfovsn", "");
		String activityvsn = getSharedPreferences("msgpushinfo", 0).getString("activityvsn", "");
		String private_vsn = getSharedPreferences("msgpushinfo", 0).getString("messageprivatevsn", "");
		String public_vsn = getSharedPreferences("msgpushinfo", 0).getString("messagepublicvsn", "");
		String othergame_vsn = getSharedPreferences("msgpushinfo", 0).getString("othergamevsn", "");
		String pk_vsn = getSharedPreferences("msgpushinfo", 0).getString("pkvsn", "");
		String storedNormalTypes = getSharedPreferences("msgpushinfo", 0).getString("normal", "");
		normalTypes.clear();
		if (!storedNormalTypes.equals("")) {
			String divSplit[] = storedNormalTypes.split(":");
			for (int t = 0; t < divSplit.length; t++)
				normalTypes.add(divSplit[t]);
		}

		if (prizeinfovsn.trim().length() != 0)
			requestParams += "|" + 4 + "," + prizeinfovsn;
		if (activityvsn.trim().length() != 0)
			requestParams += "|" + 5 + "," + activityvsn;
		if (private_vsn.trim().length() != 0)
			requestParams += "|" + 6 + "," + private_vsn;
		if (public_vsn.trim().length() != 0)
			requestParams += "|" + 2 + "," + public_vsn;
		if (othergame_vsn.trim().length() != 0)
			requestParams += "|" + 7 + "," + othergame_vsn;
		if (pk_vsn.trim().length() != 0)
			requestParams += "|" + 3 + "," + pk_vsn;

		for (int t = 0; t < normalTypes.size(); t++) {
			if (normalTypes.get(t).equals(""))
				;
			else {
				String normal_vsn = getSharedPreferences("msgpushinfo", 0).getString("normal" + normalTypes.get(t), "");
				requestParams += "|" + normalTypes.get(t) + "," + normal_vsn;
			}
		}
		MsgPushRequest request = new MsgPushRequest(userId, requestParams);
		Log.d("push_test", "getMsgPushInfo" + " : " + "toString" + " : " + request);
		String message = "GetMsgPush!\nThe request is " + request.toString();
		Tracer.trace();

		try {
			HttpExecutor.getInstance().sendRequest(this, SdkDefaults.pushUrl(this), request);
		} catch (ErrorMsg e2) {
			interval = 1800000;// 0.5h
		}
		MsgPushTask task = new MsgPushTask(this);
		task.execute(request);
		if (request.interval != null)
			interval = Long.parseLong(request.interval);
		else
			interval = 1800000;// 0.5h
	}

	public static long getInterval(MsgPushInfoService service) {
		return service.interval;
	}

	public static Context getAppContext(MsgPushInfoService service) {
		return service.context;
	}

	public static Handler getHandler(MsgPushInfoService service) {
		return service.handler;
	}

	public static void showNotification(MsgPushInfoService service, PushMessage[] messages) {
		if (messages != null) {
			service.messages = messages;
			service.runCount++;
			if (service.runCount <= 2) {
				Log.e("onProgressUpdate", "msg = " + messages.toString());

				String NOTIFY_PKG_ID = service.getPackageName();

				// use the game's own notification icon if it defines one
				int iconId = android.R.drawable.stat_notify_chat;
				try {
					Class cls = Class.forName(NOTIFY_PKG_ID + ".R$drawable");
					Field field = cls.getField("pkgame_notify_icon");
					field.setAccessible(true);
					iconId = field.getInt(null);
				} catch (SecurityException e1) {
					e1.printStackTrace();
				} catch (NoSuchFieldException e1) {
					e1.printStackTrace();
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				} catch (IllegalAccessException e1) {
					e1.printStackTrace();
				} catch (ClassNotFoundException e1) {
					e1.printStackTrace();
				}
				Notification notification;
				if (1 != messages[0].type && 7 != messages[0].type) {
					notification = new Notification(iconId, "您有PKgame新消息: " + messages[0].content, System.currentTimeMillis());
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					notification.defaults = Notification.DEFAULT_SOUND;
					notification.defaults |= Notification.DEFAULT_VIBRATE;
					notification.defaults |= Notification.DEFAULT_LIGHTS;
					Intent it = new Intent("com.norvavel.pkgame.notify2pkgame");

					it.putExtra("openType", 1);
					it.putExtra("load_view_id", messages[0].loadViewId);
					it.putExtra("msgtype", messages[0].type);
					it.putExtra("uid", service.userId);
					it.putExtra("msgid", messages[0].id);
					it.putExtra("packagename", NOTIFY_PKG_ID);
					it.putExtra("msginfo", messages[0].content);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent contentIntent = PendingIntent.getBroadcast(service, messages[0].id, it, PendingIntent.FLAG_UPDATE_CURRENT);
					notification.setLatestEventInfo(service, messages[0].title, messages[0].content, contentIntent);
					service.notificationManager.notify(messages[0].id, notification);
				} else {
					notification = new Notification(iconId, "您有PKgame新消息: " + messages[0].content, System.currentTimeMillis());
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					notification.defaults = Notification.DEFAULT_SOUND;
					notification.defaults |= Notification.DEFAULT_VIBRATE;
					notification.defaults |= Notification.DEFAULT_LIGHTS;
					Intent it = new Intent(service, EntryTwoActivity.class);
					it.putExtra("showDialog", true);
					it.putExtra("download_url", messages[0].downloadUrl);
					it.putExtra("msgtype", messages[0].type);
					it.putExtra("uid", service.userId);
					it.putExtra("msgid", messages[0].id);
					it.putExtra("load_view_id", messages[0].loadViewId);
					it.putExtra("load_view_data", messages[0].loadViewData);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent contentIntent = PendingIntent.getActivity(service, messages[0].id, it, PendingIntent.FLAG_UPDATE_CURRENT);
					notification.setLatestEventInfo(service, messages[0].title, messages[0].content, contentIntent);
					service.notificationManager.notify(messages[0].id, notification);
				}
			}
		}
	}

	public static void installApk(String apkPath) {
		File apkFile = new File(apkPath);
		if (apkFile.exists()) {
			String command = "chmod 755 " + apkPath;
			try {
				Runtime.getRuntime().exec(command).waitFor();
			} catch (Exception e) {
				e.printStackTrace();
			}

			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
			if (PKGame.gameContext != null)
				PKGame.gameContext.startActivity(intent);
			else {
				Apis.getInstance().getContext().startActivity(intent);
			}
		}
	}

	public static boolean isDuplicateApk(String url) {
		String apkName = url.substring(url.lastIndexOf("/") + 1, url.indexOf(".apk"));
		boolean dup = false;
		if (lastApkPath.indexOf(apkName) > 0) {
			dup = true;
		} else {
			lastApkPath = url;
			dup = false;
		}
		return dup;
	}

	public static void clearLastApk() {
		lastApkPath = "";
	}

	public static void removePendingUrl(String url) {
		pendingUrls.remove(url);
	}

	public static boolean isLastApk(String url) {
		return (lastApkPath.indexOf(url) >= 0);
	}
	
	public static void pruneCache() {
		if (DownloadCache.entries != null) {
			
			for ( Enumeration e = DownloadCache.entries.keys(); e.hasMoreElements(); ) {
				String key = (String) e.nextElement();
				
				boolean foundInPendingUrls = false;
				
				for (int i=0; i < pendingUrls.size(); i++) {
					String pendingUrl = (String) pendingUrls.get(i);
					
					if (pendingUrl.indexOf(key) > 0) {
						foundInPendingUrls = true;
						break;
					}
				}
				if (!foundInPendingUrls) {
					DownloadCache.entries.remove(key);
				}
			}
		}
	}
	
	public static boolean addPendingUrl(String url) {
		boolean dup = false;
		String apkName = url.substring(url.lastIndexOf("/") + 1, url.indexOf(".apk"));
		int i = 0;
		for (i = 0; i < pendingUrls.size(); i++) {
			if (((String) (pendingUrls.get(i))).indexOf(apkName) > 0) {
				dup = true;
				break;
			}
		}
		if (dup)
			return true;
		else {
			if (pendingUrls.size() < 2)
				pendingUrls.add(url);
			return false;
		}
	}
}
