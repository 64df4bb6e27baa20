/*
 * Exercises the push path under Robolectric against the in-process PkServer and PushRequests,
 * which hold the inbox, the receipts, the poll strings and the install reports. The message
 * service polls the inbox for the device's user, posts each held message as a notification, and
 * each notification's intent leads to a broadcast, an activity or a download whose end is reported
 * back. The service keeps static state (pending URLs, the last apk, the poll interval), and PKGame
 * keeps an open hall in statics, so setUp resets all of these before every test. Work done on
 * other threads and on the main looper is awaited with waitFor.
 */
package com.norvavel.pkgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.cylazo.tom.pkmxd.MeteoroidActivity;
import com.cylazo.tom.pkmxd.TestEnv;
import com.norvavel.pkgame.activity.FlashActivity;
import com.norvavel.pkgame.service.info.PushInfomationActivity;
import com.norvavel.pkgame.utils.NewInstallReceiver;
import com.pkgame.sdk.BroadcastActions;
import com.pkgame.sdk.DownloadCache;
import com.pkgame.sdk.DownloadDirectory;
import com.pkgame.sdk.PushDownloadTask;
import com.pkgame.sdk.Statics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.meteoroid.core123.JavaApplicationManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import standin.PkServer;
import standin.PushRequests;

/** The push side: poll, notifications, their trampolines, downloads and reports. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * Served for every registered download URL and compared byte for byte with the file the
	 * download writes.
	 */
	private static final byte[] APK = "PK placeholder apk".getBytes();
	private Application app;
	private MsgPushInfoService service;
	/**
	 * Set by startService to the user PkServer has for this device; receipts and stored
	 * preferences are matched against it.
	 */
	private String uid;

	@Before
	public void setUp() throws Exception {
		// The environment is started before the statics are reset because they survive from one
		// test to the next in the same JVM.
		TestEnv.start();
		app = RuntimeEnvironment.getApplication();
		// Emptied so that addPendingUrl and isDuplicateApk start from nothing; a leftover entry
		// would make a new download look like a repeat.
		MsgPushInfoService.pendingUrls.clear();
		MsgPushInfoService.clearLastApk();
		// Zero means the server sends no interval, which makes the service fall back to 1800000
		// ms, as the interval test shows.
		PushRequests.interval = 0;
		// no hall open (another test's PKGame stays in these statics)
		PKGame.instance = null;
		PKGame.gameContext = null;
	}

	/**
	 * Tries up to 200 rounds; each one runs 50 ms of main-looper time and sleeps 50 ms of real
	 * time so background threads can progress, which gives about ten seconds before the assertion
	 * fails with "timed out".
	 */
	static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Creates the service with polling on or off and holds messages for its device's user. */
	private void startService(boolean poll, PushRequests.Message... messages) {
		// The switch only matters while onCreate runs, and it is set back to "1" once the service
		// exists.
		Apis.switch_push = poll ? "1" : "0";
		service = Robolectric.buildService(MsgPushInfoService.class).create().get();
		Apis.switch_push = "1";
		// Holds the server state's monitor while the user is looked up and the inbox is filled.
		synchronized (PkServer.state) {
			uid = PkServer.state.userOfDevice(Apis.deviceId).uid;
			for (PushRequests.Message m : messages) {
				// The first message for a uid creates its list, and later messages are appended in
				// the order given.
				PushRequests.inbox.computeIfAbsent(uid, k -> new ArrayList<PushRequests.Message>()).add(m);
			}
		}
	}

	/**
	 * The title and content come from the id, so id 100 gives content "内容100", and that text ends
	 * the ticker checked in the first test.
	 */
	private static PushRequests.Message message(int id, int type, String downloadUrl) {
		PushRequests.Message m = new PushRequests.Message();
		m.id = id;
		m.type = type;
		m.title = "消息" + id;
		m.content = "内容" + id;
		m.downloadUrl = downloadUrl;
		return m;
	}

	/** Starts the service with a message of type 2 (id) and a download of type 1 (id + 1) held. */
	private NotificationManager pollTwoMessages(int id) throws Exception {
		// For id 300 the URL ends in "push/pkhero300.apk", and the file is registered under the
		// same relative path so the server can serve the APK bytes.
		String url = PkServer.url() + "push/pkhero" + id + ".apk";
		PkServer.files.put("push/pkhero" + id + ".apk", APK);
		PushRequests.Message page = message(id, 2, "");
		// This page id is what opening the message later stores as load_view_id.
		page.loadViewId = "p06";
		startService(true, page, message(id + 1, 1, url));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification ids equal message ids, so id 100 yields notifications 100 and 101.
		waitFor(() -> shadowOf(nm).size() == 2);
		return nm;
	}

	private static Intent savedIntent(Notification n) {
		// Returns the intent wrapped in the notification's PendingIntent, which is what a tap
		// would deliver.
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	@Test
	public void startingTheServicePostsTheHeldMessagesAsNotifications() throws Exception {
		NotificationManager nm = pollTwoMessages(100);
		Notification message = shadowOf(nm).getNotification(100);
		assertEquals("您有PKgame新消息: 内容100", message.tickerText.toString());
		// The message notification sends a broadcast, while the download notification opens
		// EntryTwoActivity with the URL as an extra.
		assertTrue(shadowOf(message.contentIntent).isBroadcast());
		assertEquals("com.norvavel.pkgame.notify2pkgame", savedIntent(message).getAction());
		Intent download = savedIntent(shadowOf(nm).getNotification(101));
		assertEquals(EntryTwoActivity.class.getName(), download.getComponent().getClassName());
		assertTrue(download.getStringExtra("download_url").endsWith("push/pkhero100.apk"));
		// A poll also leaves the user's uid in the "pkgame" preferences.
		assertEquals(uid, app.getSharedPreferences("pkgame", 0).getString("uid", ""));
	}

	@Test
	public void openingAMessageStoresThePageRelaunchesTheGameAndSendsTheReceipt() throws Exception {
		NotificationManager nm = pollTwoMessages(200);
		// Sends the message's broadcast just as tapping the notification would.
		app.sendBroadcast(savedIntent(shadowOf(nm).getNotification(200)));
		// Receipts are written as "uid,type,id"; this one is for type 2, id 200.
		waitFor(() -> PushRequests.receipts.contains(uid + ",2,200"));
		SharedPreferences prefs = app.getSharedPreferences("pkgame", 0);
		assertEquals("p06", prefs.getString("load_view_id", ""));
		assertEquals(1, prefs.getInt("openType", 0));
		Intent launched = shadowOf(app).getNextStartedActivity();
		assertEquals("com.cylazo.tom.pkmxd.MeteoroidActivity", launched.getComponent().getClassName());

		// The relaunched game starts the SDK, which opens the hall at the page; so does openPage.
		try {
			// Starting the relaunched game starts the SDK, which in turn starts PKGame; the intent
			// for that launch is taken from the started-activity queue.
			Robolectric.buildActivity(MeteoroidActivity.class, launched).setup();
			PKGame hall = Robolectric.buildActivity(PKGame.class, shadowOf(app).getNextStartedActivity()).setup().get();
			waitFor(() -> "p06".equals(PKGame.currentPageId()));
			// The stored page is used up: once the hall shows p06 the key is gone.
			assertFalse(prefs.contains(Statics.LOAD_VIEW));
			Apis.getInstance().getGamehallService().openPage(hall, "p10", null, null, null);
			Robolectric.buildActivity(PKGame.class, shadowOf(app).getNextStartedActivity()).setup();
			waitFor(() -> "p10".equals(PKGame.currentPageId()));
		} finally {
			// Runs even when an assertion fails, so the game application is always torn down.
			JavaApplicationManager.getInstance().notifyDestroyed();
		}
	}

	@Test
	public void openingADownloadFetchesTheApkIntoTheDirectoryAndHandsItToTheInstaller() throws Exception {
		NotificationManager nm = pollTwoMessages(300);
		// A one-slot array lets the receiver's lambda hand the file name back to the test.
		final String[] finished = new String[1];
		app.registerReceiver(new ServiceReceiver(fileName -> finished[0] = fileName),
				new IntentFilter(BroadcastActions.getPrefix() + "CMD_DOWNLOAD_FINISH"));
		EntryTwoActivity entry = Robolectric.buildActivity(EntryTwoActivity.class,
				savedIntent(shadowOf(nm).getNotification(301))).create().get();
		// The entry screen finishes while it is being created, and the download goes on without
		// it.
		assertTrue(entry.isFinishing());
		// Both the finish broadcast and the type-1 receipt must arrive, and they can come in
		// either order.
		waitFor(() -> finished[0] != null && PushRequests.receipts.contains(uid + ",1,301"));
		File apk = new File(finished[0]);
		assertEquals("pkhero300.apk", apk.getName());
		// The name comes from the URL's last segment, and the file is written into the download
		// directory.
		assertEquals(new DownloadDirectory(app, "").getDirectory(), apk.getParentFile());
		assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
		// The installer is handed the file as an ACTION_VIEW intent with a file URI.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.parse("file://" + apk.getPath()), install.getData());
		// After the download finishes, its URL is no longer pending and notification 301 has been
		// cancelled.
		assertTrue(MsgPushInfoService.pendingUrls.isEmpty());
		assertNull(shadowOf(nm).getNotification(301));
	}

	@Test
	public void theUnfinishedDownloadDialogGivesUpOrGoesOn() throws Exception {
		startService(false);
		String url = PkServer.url() + "push/pkgiveup.apk";
		PkServer.files.put("push/pkgiveup.apk", APK);
		File dir = new DownloadDirectory(app, "").getDirectory();
		// The task carries message id 400, and the cancel broadcast checked below is expected to
		// carry the same id.
		PushDownloadTask task = new PushDownloadTask(app, 400, url, dir, "pkgiveup");
		DownloadCache.entries.put("pkgiveup", task);
		final boolean[] cancelled = new boolean[1];
		app.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				// Only a cancel for message 400 counts.
				cancelled[0] = intent.getIntExtra("msgid", 0) == 400;
			}
		}, new IntentFilter(BroadcastActions.getPrefix() + "CMD_DOWNLOADCANCEL"));
		// With showDialog set, type 11 and id 400, the screen asks whether to continue the
		// unfinished download.
		Intent ask = new Intent(app, EntryTwoActivity.class).putExtra("showDialog", true).putExtra("msgtype", 11)
				.putExtra("msgid", 400);

		EntryTwoActivity entry = Robolectric.buildActivity(EntryTwoActivity.class, ask).create().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("下载未完成, 要继续吗？", shadowOf(dialog).getMessage().toString());
		// The positive button gives up: the screen finishes, and a start of the task after that is
		// cancelled, leaving no apk behind.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(entry.isFinishing());
		task.start(null);
		waitFor(() -> cancelled[0]);
		assertFalse(new File(dir, "pkgiveup.apk").exists());

		// In the second round the negative button, "继续下载", continues instead, and it also finishes
		// the screen.
		entry = Robolectric.buildActivity(EntryTwoActivity.class, ask).create().get();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("继续下载", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(entry.isFinishing());
	}

	@Test
	public void thePushInfoScreenOpensTheFlashScreenAndSendsItsReceipt() throws Exception {
		Apis.getInstance().init(app, 0, "00", "1", "00", "3", false);
		Apis.URL = PkServer.url();
		// This uid opens every receipt in this test, for example "push-info,5,505".
		Apis.Uid = "push-info";
		// Types 2 and 5 open FlashActivity and type 4 does not; only type 2 finishes the info
		// screen; each type sends a receipt.
		for (String type : new String[] { "2", "5", "4" }) {
			Intent intent = new Intent(app, PushInfomationActivity.class).putExtra("msgpushinfotype", type)
					.putExtra("msgpushinfomsgid", "50" + type);
			PushInfomationActivity screen = Robolectric.buildActivity(PushInfomationActivity.class, intent).create()
					.get();
			Intent next = shadowOf(app).getNextStartedActivity();
			// The type is passed as the assertion message, so a failure names the type that broke.
			assertEquals(type, !type.equals("4"), next != null
					&& FlashActivity.class.getName().equals(next.getComponent().getClassName()));
			assertEquals(type, type.equals("2"), screen.isFinishing());
			assertTrue(PushRequests.receipts.contains("push-info," + type + ",50" + type));
		}
	}

	@Test
	public void anInstallIsReportedWithTheDefaultChannel() throws Exception {
		Apis.getInstance().init(app, 0, "00", "1", "00", "3", false);
		// The install report begins with this stored uid, followed by 3 and p00.
		app.getSharedPreferences("pkgame", 0).edit().putString("uid", "installer").commit();
		new NewInstallReceiver().onReceive(app,
				new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
		waitFor(() -> PushRequests.installs.contains("installer,3,p00"));
	}

	@Test
	public void thePollSendsTheStoredVersionsAndKeepsTheNewOnes() throws Exception {
		// Stored versions: 4a under prizeinfovsn, the list "8:9" under normal, and 80 under
		// normal8; nothing is stored under normal9.
		app.getSharedPreferences("msgpushinfo", 0).edit().putString("prizeinfovsn", "4a").putString("normal", "8:9")
				.putString("normal8", "80").commit();
		startService(false, message(600, 2, ""));
		service.requestMsgPush();
		// The poll is recorded by the time requestMsgPush returns, and type 9 has no stored
		// version, so it goes out as "9,".
		assertEquals("1,3|4,4a|8,80|9,", PushRequests.polls.get(PushRequests.polls.size() - 1));
		waitFor(() -> app.getSharedPreferences("msgpushinfo", 0).contains("messagepublicvsn"));
		service.requestMsgPush();
		// Once message 600 of type 2 has been received, messagepublicvsn is stored, and the next
		// poll puts "2,600" between the 4 and 8 entries.
		assertEquals("1,3|4,4a|2,600|8,80|9,", PushRequests.polls.get(PushRequests.polls.size() - 1));
	}

	@Test
	public void theNextPollWaitsTheServersIntervalElseHalfAnHour() throws Exception {
		startService(false);
		PushRequests.interval = 60000;
		service.requestMsgPush();
		// A server interval of 60000 is used as it stands, while 0 falls back to 1800000, which is
		// half an hour.
		assertEquals(60000, MsgPushInfoService.getInterval(service));
		PushRequests.interval = 0;
		service.requestMsgPush();
		assertEquals(1800000, MsgPushInfoService.getInterval(service));
	}

	@Test
	public void aDownloadIsKnownByTheApkNameCutFromItsUrl() {
		// The key is the apk name without its query, so a hero.apk from another host with "?v=2"
		// counts as already pending and returns true.
		assertFalse(MsgPushInfoService.addPendingUrl("http://a/dl/hero.apk"));
		assertTrue(MsgPushInfoService.addPendingUrl("http://b/other/hero.apk?v=2"));
		assertFalse(MsgPushInfoService.addPendingUrl("http://a/dl/war.apk"));
		assertFalse(MsgPushInfoService.addPendingUrl("http://a/dl/third.apk"));
		assertEquals(2, MsgPushInfoService.pendingUrls.size());
		DownloadCache.entries.clear();
		DownloadCache.entries.put("hero", "");
		DownloadCache.entries.put("war", "");
		DownloadCache.entries.put("third", "");
		// pruneCache keeps only cache names that match a pending apk: with hero and war pending,
		// third is dropped, and once hero is removed only war is left.
		MsgPushInfoService.pruneCache();
		assertEquals(2, DownloadCache.entries.size());
		MsgPushInfoService.removePendingUrl("http://a/dl/hero.apk");
		MsgPushInfoService.pruneCache();
		assertEquals("[war]", DownloadCache.entries.keySet().toString());

		// The first call returns false and records hero as the last apk, so the URL that follows
		// is a duplicate until clearLastApk forgets it.
		assertFalse(MsgPushInfoService.isDuplicateApk("/sdcard/pkgame/download/hero.apk"));
		assertTrue(MsgPushInfoService.isDuplicateApk("http://a/dl/hero.apk"));
		MsgPushInfoService.clearLastApk();
		assertFalse(MsgPushInfoService.isDuplicateApk("http://a/dl/hero.apk"));
	}
}
