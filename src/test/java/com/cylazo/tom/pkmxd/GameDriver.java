package com.cylazo.tom.pkmxd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import java.util.function.BooleanSupplier;

import org.meteoroid.core123.JavaApplicationManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the game in the tests as the system and a player would: starts the launcher activity,
 * presses keys, lets the game's thread run, draws the screen.
 */
final class GameDriver {
	private GameDriver() {
	}

	static MeteoroidActivity start() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), MeteoroidActivity.class));
		return Robolectric.buildActivity(MeteoroidActivity.class, launcher).setup().get();
	}

	/** Ends the MIDlet, so that the next test starts a new one. */
	static void end() {
		JavaApplicationManager.getInstance().notifyDestroyed();
	}

	static void press(Activity a, int keyCode) {
		down(a, keyCode);
		up(a, keyCode);
	}

	static void down(Activity a, int keyCode) {
		a.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	static void up(Activity a, int keyCode) {
		a.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("waiting for " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts a run from the first screen and waits until it is in play. */
	static gameCanvas play(Activity a) throws InterruptedException {
		gameCanvas c = Game.instance.canvas;
		press(a, KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor("play", () -> c.gameState == gameCanvas.ST_PLAY);
		return c;
	}

	/** Pauses the game as the MIDlet's pauseApp does; the test then runs its steps itself. */
	static void pause() throws InterruptedException {
		Game.instance.pauseApp();
		Thread.sleep(150);
	}

	static void step(gameCanvas c, int steps) {
		for (int i = 0; i < steps; i++) {
			c.update();
		}
	}

	/** Draws the screen as the device would; answers the canvas drawn on. */
	static Canvas draw(Activity a) {
		View root = a.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		root.draw(canvas);
		return canvas;
	}
}
