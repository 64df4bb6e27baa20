/*
 * Robolectric tests of the in-house ad path. AdLoader.parse must take text, image and link from an
 * <ad> reply and refuse empty or error replies. TomActivity must cancel a download's notification
 * only when no task of the app is running. The download's NetStateListeren must relabel that
 * notification once both networks are down. setUp gives each test an Activity, the application and
 * the NotificationManager, and the last two tests get their notification id from clickAnAd.
 */
package com.pkgame.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;

import com.cylazo.tom.pkmxd.TestEnv;
import com.norvavel.ad.sdk.TomAdView;
import com.norvavel.ad.sdk.service.NetStateListeren;
import com.norvavel.ad.sdk.ui.TomActivity;
import com.norvavel.ads.AdCommonViewTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
	private Activity activity;
	private Context app;
	private NotificationManager nm;

	@Before
	public void setUp() throws Exception {
		TestEnv.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		app = RuntimeEnvironment.getApplication();
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Wraps the text in the stream type that parse reads, encoded with the platform default
	 * charset.
	 */
	private static DataInputStream reply(String text) {
		return new DataInputStream(new ByteArrayInputStream(text.getBytes()));
	}

	@Test
	public void aReplyGivesTheAdsTextImageAndLinkOrIsRefused() throws Exception {
		AdLoader loader = new AdLoader(activity, new LinearLayout(activity));
		loader.parse(reply("<ad><text>A &amp; B</text><img>http://h/1.png</img><url>http://h/1.apk</url></ad>"));
		// The &amp; entity in the reply comes back decoded as a plain ampersand.
		assertEquals("A & B", loader.text);
		assertEquals("http://h/1.png", loader.image);
		assertEquals("http://h/1.apk", loader.link);
		for (String refused : new String[] { "<ad></ad>", "Error Response: HTTP/1.1 404 Not Found" }) {
			try {
				new AdLoader(activity, new LinearLayout(activity)).parse(reply(refused));
				// AssertionError is an Error, not an Exception, so the catch below lets it
				// through; reaching this line means parse accepted a refused reply and the test
				// fails.
				throw new AssertionError(refused);
			} catch (Exception expected) {
			}
		}
	}

	/** Shows an in-house ad and clicks it: its download starts under a notification. */
	private int clickAnAd() throws Exception {
		TomAdView ad = new TomAdView(activity, "u7");
		// The view fills itself asynchronously, so the test waits for its single child before
		// clicking it.
		AdCommonViewTest.waitFor(() -> ad.getChildCount() == 1);
		((View) ad.getChildAt(0)).performClick();
		// The id is read from the static NotificationHolder.notificationId after the click.
		return NotificationHolder.notificationId;
	}

	private void openTomActivity(int id) {
		Intent intent = new Intent(app, TomActivity.class).putExtra("notification_id", id);
		// TomActivity must already be finishing after onCreate, whether or not it cancels the
		// notification.
		assertTrue(Robolectric.buildActivity(TomActivity.class, intent).create().get().isFinishing());
	}

	@Test
	public void tomActivityCancelsTheDownloadsNotificationOnlyWhenTheAppIsNotRunning() throws Exception {
		int id = clickAnAd();
		assertNotNull(shadowOf(nm).getNotification(id));
		assertTrue(AdLoader.pendingNotifications.contains(id));
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo game = new ActivityManager.RunningTaskInfo();
		// A task based on the game's MeteoroidActivity, holding two activities, models the app
		// still running; TomActivity must then leave the notification in place.
		game.baseActivity = new ComponentName(app, "com.cylazo.tom.pkmxd.MeteoroidActivity");
		game.numActivities = 2;
		shadowOf(am).setTasks(Collections.singletonList(game));
		openTomActivity(id);
		assertNotNull(shadowOf(nm).getNotification(id));
		// With no running tasks, opening TomActivity again must cancel the notification and empty
		// AdLoader.pendingNotifications.
		shadowOf(am).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
		openTomActivity(id);
		assertNull(shadowOf(nm).getNotification(id));
		assertTrue(AdLoader.pendingNotifications.isEmpty());
		// the download itself goes on to its end, saves its file, and posts no notification again
		AdCommonViewTest.waitFor(() -> netStateListener() == null);
		assertTrue(new File(app.getFilesDir(), app.getFilesDir().list()[0]).length() > 0);
		assertNull(shadowOf(nm).getNotification(id));
	}

	private static BroadcastReceiver netStateListener() {
		// Returns the first registered receiver that is a NetStateListeren, or null when none is
		// registered.
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (w.broadcastReceiver instanceof NetStateListeren) {
				return w.broadcastReceiver;
			}
		}
		return null;
	}

	@Test
	public void netStateListenerRelabelsTheDownloadWhenBothNetworksAreDown() throws Exception {
		int id = clickAnAd();
		BroadcastReceiver listener = netStateListener();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// a device without mobile data, its wifi up: the label stays
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		listener.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(listener, netStateListener());
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			// Both network types are then reported as DISCONNECTED with subtype 0 and marked
			// available, which is the case the listener acts on.
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		listener.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Notification shown = shadowOf(nm).getNotification(id);
		// The text must become 取消下载 ("cancel download"), and the listener must unregister itself.
		assertEquals("取消下载", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNull(netStateListener());
	}
}
