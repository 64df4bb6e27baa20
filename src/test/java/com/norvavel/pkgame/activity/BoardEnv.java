package com.norvavel.pkgame.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cylazo.tom.pkmxd.TestEnv;
import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.LoginTest;
import com.norvavel.pkgame.service.MobileEduService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.BoardRequests;
import standin.PkServer;
import standin.State;

/** What the board's tests share: the SDK started as the game starts it, the user logged in, players. */
final class BoardEnv {
	private BoardEnv() {
	}

	/** No arenas or guesses; this device's user logged in with the beans given. */
	static State.User login(int beans) throws Exception {
		TestEnv.start();
		Apis.getInstance().init(RuntimeEnvironment.getApplication(), 0, "00", "1", "00", "3");
		Apis.URL = "";
		Apis.Uid = "";
		PkServer.state.battles.clear();
		BoardRequests.guesses.clear();
		State.User me = PkServer.state.userOfDevice(Apis.deviceId);
		me.newUser = false;
		me.bean = beans;
		BaseActivity screen = Robolectric.buildActivity(LoginTest.Screen.class).setup().get();
		MobileEduService.getInstance().doLogin(screen, screen);
		return me;
	}

	/** Another player of the platform. */
	static State.User player(String name, int monthScore, int wins) {
		State.User u = PkServer.state.userOfDevice("board-" + name);
		u.nickname = name;
		u.monthScore = monthScore;
		u.battlewincount = wins;
		u.battlecount = wins + 1;
		return u;
	}

	/** An open arena of the owner that the others joined. */
	static State.Battle arena(State.User owner, State.User... others) {
		State.Battle b = PkServer.state.newBattle(owner, 200, 3600 * 1000);
		for (State.User u : others) {
			PkServer.state.join(b, u);
		}
		return b;
	}

	static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Waits for the latest dialog to show that text, and answers it. */
	static android.app.Dialog dialogWith(String text) throws Exception {
		waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && findText(
				org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
		return org.robolectric.shadows.ShadowDialog.getLatestDialog();
	}

	/** The shown view with that text in the tree, or null. */
	static View findText(View v, String text) {
		if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
			return v;
		}
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			View f = findText(((android.view.ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** A finger pulling the list down from its top (refresh) or up from its bottom (more). */
	static void pull(View list, boolean fromTop) {
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		float y = list.getHeight() / 2f, to = y + (fromTop ? 300 : -300);
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, (y + to) / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, to, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, to, 0));
	}
}
