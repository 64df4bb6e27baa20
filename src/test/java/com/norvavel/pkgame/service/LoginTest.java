package com.norvavel.pkgame.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.cylazo.tom.pkmxd.TestEnv;
import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.activity.BaseActivity;
import com.norvavel.pkgame.apis.ScoreSubmitter;
import com.norvavel.pkgame.service.vo.BaseInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.PkServer;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private final boolean[] loggedIn = new boolean[2];

	@Before
	public void setUp() throws Exception {
		TestEnv.start();
		Apis.URL = "";
		Apis.Uid = "";
		Apis.getInstance().init(RuntimeEnvironment.getApplication(), 0, "00", "1", "00", "3");
	}

	public static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** An SDK screen, which shows its replies itself. */
	public static class Screen extends BaseActivity {
		@Override
		public void handlerDisplay(BaseInfo baseInfo) {
		}
	}

	/** Logs in through an SDK screen, as the hall does before a match. */
	public static BaseActivity login(boolean[] result) throws Exception {
		BaseActivity screen = Robolectric.buildActivity(Screen.class).setup().get();
		screen.loadData(ok -> {
			result[0] = true;
			result[1] = ok;
		});
		waitFor(() -> result[0]);
		return screen;
	}

	@Test
	public void aScreensLoadDataLogsInAndSetsTheUserAndGreeting() throws Exception {
		login(loggedIn);
		State.User user = PkServer.state.userOfDevice(Apis.deviceId);
		assertTrue(loggedIn[1]);
		assertEquals(PkServer.url(), Apis.URL);
		assertEquals(user.uid, Apis.Uid);
		assertEquals(user.nickname, Apis.userInfo.getNickName());
		assertEquals(String.valueOf(user.bean), Apis.userInfo.getBean());
		assertTrue(Apis.getGreet(null).contains(user.nickname));
	}

	@Test
	public void withoutTheServerTheScreenShowsTheNetworkError() throws Exception {
		Apis.URL = "http://127.0.0.1:1/";
		login(loggedIn);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(false, loggedIn[1]);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络连接不给力，请稍后再试", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void aMatchScoreIsUploadedAndTheHallReopensWithIt() throws Exception {
		BaseActivity screen = login(loggedIn);
		new ScoreSubmitter().submitScore(screen, 4321, "");
		assertEquals(4321, PkServer.state.user(Apis.Uid).historyScore);
		Intent hall = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.norvavel.pkgame.activity.PKMainTabHostActivity", hall.getComponent().getClassName());
		assertEquals("4321", hall.getStringExtra("score"));
	}
}
