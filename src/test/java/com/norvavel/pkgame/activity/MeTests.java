package com.norvavel.pkgame.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylazo.tom.pkmxd.TestEnv;
import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.LoginTest;
import com.norvavel.pkgame.view.NumberToPhotoView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.PkServer;
import standin.State;

/** What the me, message and arena tests share: the SDK started and logged in, waiting, reading screens. */
final class MeTests {
	private MeTests() {
	}

	/** The SDK as the game starts it, logged in as this device's user, whom it answers. */
	static State.User login() throws Exception {
		TestEnv.start();
		Apis.getInstance().init(RuntimeEnvironment.getApplication(), 0, "00", "1", "00", "3");
		boolean[] done = new boolean[1];
		Robolectric.buildActivity(LoginTest.Screen.class).setup().get().loadData(ok -> done[0] = true);
		waitFor(() -> done[0]);
		return PkServer.state.user(Apis.Uid);
	}

	/** Idles the main looper while background threads work, until done. */
	static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Presses OK on a network error dialog still shown, which lets the next error show. */
	static void closeErrorDialog() throws Exception {
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		if (error != null && error.isShowing()) {
			error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitFor(() -> !error.isShowing());
		}
	}

	static View view(Activity a, String id) {
		return a.findViewById(Apis.getResIdNew("id", id));
	}

	static String text(Activity a, String id) {
		return text(view(a, id));
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** The number a NumberToPhotoView shows in root, read back from its digit images. */
	static String digits(ViewGroup root) {
		StringBuilder sb = new StringBuilder();
		ViewGroup number = (ViewGroup) root.getChildAt(0);
		for (int i = 0; number != null && i < number.getChildCount(); i++) {
			int res = shadowOf(((ImageView) number.getChildAt(i)).getDrawable()).getCreatedFromResId();
			sb.append(Arrays.stream(NumberToPhotoView.normalNumImgResIds).boxed().toList().indexOf(res));
		}
		return sb.toString();
	}
}
