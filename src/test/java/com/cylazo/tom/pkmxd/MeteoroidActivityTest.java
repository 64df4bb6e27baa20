/*
 * Tests the launcher activity and the MIDlet it runs, each starting a fresh activity through
 * GameDriver and reading the game's static state (Game.instance, gameCanvas.paused) while its own
 * thread runs. Steps that depend on that thread poll with waitFor, or sleep and compare the canvas
 * tick to show the thread stood still. Dialogs are read through ShadowAlertDialog, and main looper
 * idles let dialog callbacks run.
 */
package com.cylazo.tom.pkmxd;

import static com.cylazo.tom.pkmxd.GameDriver.press;
import static com.cylazo.tom.pkmxd.GameDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import java.security.Permission;

import javax.microedition.io.ConnectionNotFoundException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.meteoroid.core123.JavaApplicationManager;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The game's start on the J2ME host: the launcher activity, its exit dialog, menu and platform
 * requests, and the MIDlet's pause and resume.
 */
@RunWith(RobolectricTestRunner.class)
public class MeteoroidActivityTest {

	/**
	 * Runs even when a test fails, so no MIDlet carries over.
	 */
	@After
	public void end() {
		GameDriver.end();
	}

	@Test
	public void launcherStartsTheGameMidletOnItsFirstScreen() {
		MeteoroidActivity a = GameDriver.start();

		assertNotNull(Game.instance);
		assertSame(Game.instance, JavaApplicationManager.getInstance().getCurrentMIDlet());
		gameCanvas c = Game.instance.canvas;
		assertEquals(gameCanvas.ST_MENU, c.gameState);
		// The second menu entry is the fixed prefix followed by Apis.Greet.
		assertEquals("竞技场：" + com.norvavel.pkgame.Apis.Greet, c.menuText[1]);
		assertNotNull(c.imgTitle);
		assertTrue(c.thread.isAlive());
		// The canvas is the activity's content and takes the keys.
		assertNotNull(a.getWindow().getDecorView().findFocus());
		// The running notification is posted as soon as the game starts.
		assertNotNull(shadowOf(notifications()).getNotification(MeteoroidActivity.RUNNING_NOTIFICATION_ID));
	}

	@Test
	public void firstRunAsksForTheShortcutOnce() {
		GameDriver.start();
		// A second launch in the same test must not ask again: exactly one INSTALL_SHORTCUT
		// broadcast, named pkmxd.
		GameDriver.start();

		int asked = 0;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
				asked++;
				assertEquals("pkmxd", i.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
			}
		}
		assertEquals(1, asked);
	}

	@Test
	public void backPausesTheGameAndCancelResumesIt() throws Exception {
		MeteoroidActivity a = GameDriver.start();
		gameCanvas c = Game.instance.canvas;
		// The music must be playing first, so that its stopping shows the pause.
		waitFor("music", () -> c.music.isPlaying);

		press(a, KeyEvent.KEYCODE_BACK);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertEquals(a.getString(R.string.exit_string), shadowOf(exit).getMessage().toString());
		assertTrue(gameCanvas.paused);
		assertFalse(c.music.isPlaying);
		// An unchanged tick after 200 ms shows the game thread really stopped, not just the flag.
		int tick = c.tick;
		Thread.sleep(200);
		assertEquals(tick, c.tick);

		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Lets the dialog's dismiss and button callbacks run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());
		assertFalse(gameCanvas.paused);
		waitFor("the game to go on", () -> c.tick > tick && c.music.isPlaying);

		// Another screen (the PK hall) covered the game, and a key let it go on: BACK pauses it again.
		a.onPause();
		a.onResume();
		press(a, KeyEvent.KEYCODE_DPAD_LEFT);
		assertFalse(gameCanvas.paused);
		press(a, KeyEvent.KEYCODE_BACK);
		assertTrue(gameCanvas.paused);
		int still = c.tick;
		Thread.sleep(200);
		assertEquals(still, c.tick);

		// BACK or a touch outside cancels the dialog as Cancel does, and the next BACK asks again.
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		again.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(gameCanvas.paused);
		waitFor("the game to go on", () -> c.tick > still);
		press(a, KeyEvent.KEYCODE_BACK);
		// Each BACK builds a new dialog rather than showing the cancelled one again.
		assertNotSame(again, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void exitOkEndsTheGameAndTheApp() throws Exception {
		MeteoroidActivity a = GameDriver.start();
		gameCanvas c = Game.instance.canvas;
		press(a, KeyEvent.KEYCODE_BACK);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		SecurityManager before = System.getSecurityManager();
		// Allows every permission but turns System.exit into a SecurityException carrying the
		// status, so the test JVM keeps running; the old manager is restored in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Reached only when no exit was attempted.
			fail("the app did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// These hold after the exception, so the MIDlet, its thread, the activity and the
		// notification were all ended before exit was called.
		assertNull(JavaApplicationManager.getInstance().getCurrentMIDlet());
		assertFalse(c.thread.isAlive());
		assertTrue(a.isFinishing());
		assertNull(shadowOf(notifications()).getNotification(MeteoroidActivity.RUNNING_NOTIFICATION_ID));
	}

	@Test
	public void menuAboutShowsTheAboutDialog() {
		MeteoroidActivity a = GameDriver.start();
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		a.onPrepareOptionsMenu(menu);
		// Two items: about and exit.
		assertEquals(2, menu.size());

		a.onOptionsItemSelected(menu.findItem(MeteoroidActivity.OPTIONMENU_ABOUT));
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		assertEquals(a.getString(R.string.service_name), shadowOf(about).getTitle().toString());
		assertEquals(a.getString(R.string.device), ((TextView) about.findViewById(android.R.id.message)).getText().toString());

		a.onOptionsItemSelected(menu.findItem(MeteoroidActivity.OPTIONMENU_EXIT));
		// The exit item opens the same exit dialog as BACK.
		assertEquals(a.getString(R.string.exit_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void platformRequestOpensBrowserOrDialerElseFails() throws Exception {
		MeteoroidActivity a = GameDriver.start();

		// http goes to ACTION_VIEW and tel to ACTION_DIAL, both returning true; any other scheme
		// throws ConnectionNotFoundException and starts nothing.
		assertTrue(a.platformRequest("http://127.0.0.1/help"));
		Intent browse = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://127.0.0.1/help", browse.getDataString());
		assertTrue(a.platformRequest("tel:10086"));
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
		try {
			a.platformRequest("sms:10086");
			fail("sms: is not supported");
		} catch (ConnectionNotFoundException e) {
			assertNull(shadowOf(a).getNextStartedActivity());
		}
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
