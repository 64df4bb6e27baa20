/*
 * Robolectric tests of the Me tab and its messages, run against PkServer's state with the helpers
 * from MeTests. open starts the screen with from set to 13 and waits for the age text, which shows
 * that the user card has loaded. list takes the ListView out of the pull-to-refresh view, and pull
 * fakes a vertical drag with four touch events. The tests cover the card and a pull-down that adds
 * an arena, a pull that gets no answer, the uid kept when the screen opens before login, an album
 * picture cropped into a new avatar, and the badges and message dot.
 */
package com.norvavel.pkgame.activity;

import static com.norvavel.pkgame.activity.MeTests.digits;
import static com.norvavel.pkgame.activity.MeTests.text;
import static com.norvavel.pkgame.activity.MeTests.view;
import static com.norvavel.pkgame.activity.MeTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.dialog.MyPageDialogAlert;
import com.norvavel.pkgame.pullToFresh.PullToRefreshListView;
import com.norvavel.pkgame.service.vo.NewPKquanInfo;
import com.norvavel.pkgame.sqlite.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.PkServer;
import standin.Png;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class MeActivityTest {

	static MeActivity openMe() throws Exception {
		return open().get();
	}

	/** The Me tab as the tab host starts it, once its card has come. */
	static ActivityController<MeActivity> open() throws Exception {
		ActivityController<MeActivity> c = Robolectric.buildActivity(MeActivity.class, new Intent().putExtra("from", "13")).setup();
		// The age text stays empty until the card has come, so it marks the end of loading.
		waitFor(() -> text(c.get(), "myselsf_tv_age").length() > 0);
		return c;
	}

	static ListView list(MeActivity me) {
		return ((PullToRefreshListView) view(me, "leitai")).getRefreshableView();
	}

	/**
	 * The drag goes down at from, makes two moves to to, then lifts, each event 10 ms after the
	 * last and all at x 10.
	 */
	private static void pull(View v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, to, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, to, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, to, 0));
	}

	@Test
	public void theCardShowsTheServersUserAndAPullDownBringsANewArena() throws Exception {
		State.User user = MeTests.login();
		State.User owner = PkServer.state.userOfDevice("me-card-owner");
		// PkServer.state is changed only while holding its own lock.
		synchronized (PkServer.state) {
			PkServer.state.join(PkServer.state.newBattle(owner, 200, 3600000), user);
		}
		MeActivity me = openMe();
		assertEquals(user.nickname, text(me, "myselsf_tv_name"));
		assertEquals(user.age, text(me, "myselsf_tv_age"));
		assertEquals(String.valueOf(user.battlecount), text(me, "myself_totalscore"));
		assertEquals(String.valueOf(user.bean), digits((ViewGroup) view(me, "ll_show_dou_num")));
		// This is the row count before the new arena, kept to compare with after the pull.
		int rows = list(me).getAdapter().getCount();

		State.User other = PkServer.state.userOfDevice("me-card-other");
		synchronized (PkServer.state) {
			PkServer.state.join(PkServer.state.newBattle(other, 200, 3600000), user);
		}
		pull(view(me, "leitai"), 20, 400);
		// The list holds at most five rows: with 2 rows before, the test waits for 3; with 5
		// before, it stays at 5.
		waitFor(() -> list(me).getAdapter().getCount() == Math.min(rows + 1, 5));
		// The newest arena sits in row 0, under its owner's name.
		View first = list(me).getAdapter().getView(0, null, list(me));
		assertEquals(other.nickname, ((TextView) first.findViewById(Apis.getResIdNew("id", "leitai_name"))).getText().toString());
	}

	@Test
	public void aPullThatGetsNoReplyEndsItsSpinner() throws Exception {
		MeTests.login();
		MeActivity me = openMe();
		String url = Apis.URL;
		// The URL points at a local port so the refresh gets no reply, and finally restores it so
		// later tests reach the server again.
		Apis.URL = "http://127.0.0.1:9/";
		try {
			pull(view(me, "leitai"), 20, 400);
			View header = ((ViewGroup) view(me, "leitai")).getChildAt(0);
			// The header is child 0 of the pull view; it shows at once and must hide once the
			// request fails.
			assertEquals(View.VISIBLE, header.getVisibility());
			waitFor(() -> header.getVisibility() == View.GONE);
			// The failed request leaves an error dialog, which is closed here.
			MeTests.closeErrorDialog();
		} finally {
			Apis.URL = url;
		}
	}

	@Test
	public void openedBeforeTheLoginTheScreenKeepsTheUidItLogsInWith() throws Exception {
		MeTests.login();
		// Clearing the uid makes the screen log in by itself, and the uid it stores must equal the
		// one Apis then holds.
		Apis.Uid = "";
		MeActivity me = openMe();
		assertEquals(Apis.Uid, me.getSharedPreferences("uid", 0).getString("uid", null));
	}

	@Test
	public void anAlbumPictureCroppedIsUploadedAndBecomesTheAvatar() throws Exception {
		State.User user = MeTests.login();
		// External storage is marked as mounted before the picture is chosen.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<MeActivity> c = open();
		MeActivity me = c.get();
		String oldAvatar = PkServer.avatar(user);
		view(me, "myself_content_headpicture").performClick();
		// The dialog's view holds the choices two groups deep.
		ViewGroup box = (ViewGroup) ((ViewGroup) ((ViewGroup) ((MyPageDialogAlert) ShadowDialog.getLatestDialog())
				.getView()).getChildAt(0)).getChildAt(0);
		ShadowActivity screen = shadowOf(me);
		box.getChildAt(3).performClick(); // 本地相册
		Intent chooser = screen.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		File picked = new File(me.getCacheDir(), "picked.png");
		Files.write(picked.toPath(), Png.solid(900, 900, 0xff3366cc));
		// The screen is paused while the picker and crop run, and resumed after the upload.
		c.pause();
		screen.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = screen.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(picked), crop.getData());
		Uri cropped = crop.getParcelableExtra("output");
		// The crop's output file gets a 720×720 picture, which differs from the 900×900 one that
		// was picked.
		Files.write(new File(cropped.getPath()).toPath(), Png.solid(720, 720, 0xffcc3366));
		screen.receiveResult(crop, Activity.RESULT_OK, new Intent());
		waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
		c.resume();
		String newAvatar = PkServer.avatar(user);
		assertNotEquals(oldAvatar, newAvatar);
		// The server's file key is the avatar URL with the server prefix and the query string
		// removed.
		assertTrue(PkServer.files.get(newAvatar.substring(PkServer.url().length()).replaceFirst("\\?.*", "")).length > 0);
		waitFor(() -> newAvatar.equals(Apis.userInfo.getImgUrl()));
	}

	@Test
	public void theBadgesCountTheUsersArenasAndTheDotShowsUnfetchedMessages() throws Exception {
		State.User user = MeTests.login();
		State.User owner = PkServer.state.userOfDevice("me-badge-owner");
		State.Battle over;
		synchronized (PkServer.state) {
			over = PkServer.state.newBattle(owner, 200, 3600000);
			PkServer.state.join(over, user);
			// An endTime just in the past closes this arena.
			over.endTime = System.currentTimeMillis() - 1;
			PkServer.state.join(PkServer.state.newBattle(owner, 200, 3600000), user);
		}
		// The user has opened the over arena: the badge counts the others.
		DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
		// The local table is emptied first so that only the closed arena counts as opened.
		db.getWritableDatabase().delete("pkzhanyou", null, null);
		NewPKquanInfo seen = new NewPKquanInfo();
		seen.setBattleid(over.battleid);
		db.insertNewsPkZhanyou(seen);
		MeActivity me = openMe();
		int arenas = 0;
		for (State.Battle b : PkServer.state.battles.values()) {
			// Every arena in the shared state that has the user as a member is counted, including
			// arenas left by other tests.
			arenas += b.member(user) != null ? 1 : 0;
		}
		assertEquals(View.VISIBLE, view(me, "pkitem_count").getVisibility());
		// The badge counts every arena except the one already opened.
		assertEquals(String.valueOf(arenas - 1), text(me, "pkitem_count"));
		assertEquals(View.INVISIBLE, view(me, "guessitem_count").getVisibility());
		assertEquals(View.VISIBLE, view(me, "message_point").getVisibility());

		view(me, "image_message").performClick();
		Intent messages = shadowOf(me).getNextStartedActivity();
		assertEquals(MessageActivity.class.getName(), messages.getComponent().getClassName());
		// Opening messages hides the dot at once, and it stays hidden after the list loads and the
		// tab opens again.
		assertEquals(View.INVISIBLE, view(me, "message_point").getVisibility());
		MessageActivity list = Robolectric.buildActivity(MessageActivity.class, messages).setup().get();
		waitFor(() -> view(list, "textView1").getVisibility() == View.GONE);
		MeActivity again = openMe();
		assertEquals(View.INVISIBLE, view(again, "message_point").getVisibility());
	}
}
