/*
 * Drives the PK hall through Robolectric against PkServer's in-process state. Each test logs in on
 * a fresh device id and opens PKMainTabHostActivity, whose current tab activity is the
 * PKQuanActivity circle. It then acts through clicks, touch drags, broadcasts and activity results
 * handed to the host. Server battles and the local doutime table outlive a test, so setUp clears
 * them and tearDown lets late replies land. The adapter lists rows newest first, while arenas
 * returns ids oldest first, so reversed() turns the rows into creation order before they are
 * compared.
 */
package com.norvavel.pkgame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylazo.tom.pkmxd.R;
import com.cylazo.tom.pkmxd.TestEnv;
import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.pullToFresh.PullToRefreshListView;
import com.norvavel.pkgame.service.LoginTest;
import com.norvavel.pkgame.service.vo.NewPKquanInfo;
import com.norvavel.pkgame.sqlite.DBHelper;
import com.norvavel.pkgame.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.PkServer;
import standin.State;

/** The PK hall's home: the tab host, the PK circle (tab 1), its award dialog and sharing. */
@RunWith(RobolectricTestRunner.class)
public class PKHallTest {
	/**
	 * Kept static because JUnit makes a new instance for each test, so the counter keeps growing
	 * and each device id is new.
	 */
	private static int devices;
	private State.User user;
	private PKMainTabHostActivity host;
	private PKQuanActivity circle;

	@Before
	public void setUp() throws Exception {
		TestEnv.start();
		Apis.getInstance().init(RuntimeEnvironment.getApplication(), 0, "00", "1", "00", "3");
		// A device of its own, so each test logs in as a new player.
		Apis.deviceId = "hall-device-" + ++devices;
		// Clears what an earlier test's login left in the static Apis fields, so this test logs in
		// from scratch.
		Apis.URL = "";
		Apis.Uid = "";
		Apis.isnewuser = "0";
		// The user is fetched before login so that tests can set its beans and flags before the
		// hall opens.
		user = PkServer.state.userOfDevice(Apis.deviceId);
		PkServer.state.battles.clear();
		// doutime records the bean grants the player has received. Emptying it gives each test its
		// full daily allowance.
		DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("doutime", null, null);
	}

	/** Lets replies still on their way land in this test. */
	@After
	public void tearDown() throws Exception {
		Thread.sleep(300);
		idle();
	}

	/**
	 * Runs one 50 ms step of the paused main looper, delivering what background work has posted.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Opens the hall as the game's PK entry does; the circle logs in and lists page 1. */
	private void openHall() throws Exception {
		host = Robolectric.buildActivity(PKMainTabHostActivity.class).setup().get();
		// The tab host runs its tabs through a LocalActivityManager. At start the current one is
		// the circle.
		circle = (PKQuanActivity) host.getLocalActivityManager().getCurrentActivity();
		// Waits until both the nickname is on screen and Apis no longer reports a login in
		// progress.
		LoginTest.waitFor(() -> user.nickname.contentEquals(text(R.id.pkquan_user_name)) && !Apis.getInstance().isLogining());
	}

	/** The tab host's shadow (shadowOf would expect Robolectric's own tab shadow). */
	private ShadowActivity hostShadow() {
		return (ShadowActivity) Shadow.extract(host);
	}

	private CharSequence text(int id) {
		return ((TextView) circle.findViewById(id)).getText();
	}

	private ListView list() {
		// The pull-to-refresh view wraps the real ListView, and the rows live in that inner list.
		return ((PullToRefreshListView) circle.findViewById(R.id.listView)).getRefreshableView();
	}

	private List<String> rows() {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < list().getAdapter().getCount(); i++) {
			ids.add(((NewPKquanInfo) list().getAdapter().getItem(i)).getBattleid());
		}
		return ids;
	}

	/** Arenas of other players, oldest first. */
	private List<String> arenas(int n) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			// Each arena has its own owner device, a stake of 200 and a one-hour span, so none of
			// them belongs to the test's user.
			ids.add(PkServer.state.newBattle(PkServer.state.userOfDevice("other-" + i), 200, 3600000).battleid);
		}
		return ids;
	}

	/** A finger dragged down (refresh) or up (load more) far enough, then the reply awaited. */
	private void pull(boolean down) throws Exception {
		PullToRefreshListView view = (PullToRefreshListView) circle.findViewById(R.id.listView);
		// The list is first moved to the end the drag starts from, top for a refresh and bottom
		// for loading more.
		list().setSelection(down ? 0 : list().getCount() - 1);
		idle();
		// The drag covers 390 px: from y 10 to 400 to pull down, or from 400 to 10 to pull up,
		// with one move at the midpoint.
		float from = down ? 10 : 400;
		float to = down ? 400 : 10;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, from, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 20, (from + to) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 20, to, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 20, to, 0));
		// Child 0 is taken as the header label and child 2 as the footer label. Either one turning
		// GONE marks the reply as handled.
		View label = view.getChildAt(down ? 0 : 2);
		LoginTest.waitFor(() -> label.getVisibility() == View.GONE);
	}

	@Test
	public void navigationCellsSwitchTabsAndHighlightThemAndTheBroadcastTogglesTheMeBubble() throws Exception {
		openHall();
		assertEquals(5, host.getTabHost().getTabWidget().getTabCount());
		host.findViewById(R.id.rb_jingcai_g).performClick();
		// The jingcai cell selects tab 1 and GuessActivity. Its art and label switch too: red
		// 0xffff0000 for the chosen cell and white for the others.
		assertEquals(1, host.getTabHost().getCurrentTab());
		assertTrue(host.getLocalActivityManager().getCurrentActivity() instanceof GuessActivity);
		assertEquals(R.drawable.navigation_jingcai_zhong, shadowOf(host.findViewById(R.id.rb_jingcai).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.nav_icon_pk_up, shadowOf(host.findViewById(R.id.rb_pkquan).getBackground()).getCreatedFromResId());
		assertEquals(0xffff0000, ((TextView) host.findViewById(R.id.tv_jingcai)).getCurrentTextColor());
		assertEquals(Color.WHITE, ((TextView) host.findViewById(R.id.tv_pkquan)).getCurrentTextColor());
		host.findViewById(R.id.rb_me).performClick();
		assertTrue(host.getLocalActivityManager().getCurrentActivity() instanceof MeActivity);
		assertEquals(R.drawable.nav_icon_my_down, shadowOf(host.findViewById(R.id.rb_me).getBackground()).getCreatedFromResId());

		View bubble = host.findViewById(R.id.me_notify);
		// A broadcast without flags leaves the bubble invisible even with newMe true. With flags
		// 23 and newMe the bubble shows, and flags 23 without newMe hides it again.
		host.sendBroadcast(new Intent("xiaoxiqipao").putExtra("newMe", true));
		idle();
		assertEquals(View.INVISIBLE, bubble.getVisibility());
		host.sendBroadcast(new Intent("xiaoxiqipao").putExtra("newMe", true).setFlags(23));
		idle();
		assertEquals(View.VISIBLE, bubble.getVisibility());
		host.sendBroadcast(new Intent("xiaoxiqipao").setFlags(23));
		idle();
		assertEquals(View.INVISIBLE, bubble.getVisibility());
	}

	@Test
	public void theCircleListsTheServersArenasAndARowOpensTheArenaWhoseResultComesBack() throws Exception {
		List<String> ids = arenas(7);
		openHall();
		// Of seven arenas, only the five newest (ids 2 to 6) fill page 1.
		assertEquals(ids.subList(2, 7), reversed(rows()));
		assertEquals(user.nickname, Apis.userInfo.getNickName());

		idle();
		// Row 1 of the newest-first list is ids.get(5). The host, not the circle, starts
		// ActivityArena for a result with request code 1.
		list().performItemClick(list().getChildAt(1), 1, 1);
		IntentForResult arena = hostShadow().getNextStartedActivityForResult();
		assertEquals(ActivityArena.class.getName(), arena.intent.getComponent().getClassName());
		assertEquals(1, arena.requestCode);
		assertEquals("list", arena.intent.getStringExtra("where"));
		NewPKquanInfo row = (NewPKquanInfo) arena.intent.getSerializableExtra("itemInfo");
		assertEquals(ids.get(5), row.getBattleid());
		// An isapply of "0" means the user has not joined yet. The result below turns it to "1".
		assertEquals("0", row.getIsapply());

		// The arena answers that the player joined; the tab host hands it to the circle's row.
		hostShadow().receiveResult(arena.intent, 0, new Intent().putExtra("battleid", ids.get(5)).putExtra("isApply", "1"));
		assertEquals("1", ((NewPKquanInfo) list().getAdapter().getItem(1)).getIsapply());
	}

	@Test
	public void pullingDownReloadsWhatIsShownAndPullingUpAddsPagesUpToFifty() throws Exception {
		arenas(12);
		openHall();
		// With 12 arenas and 5 per page, two pulls up load pages 2 and 3, giving 5 + 5 + 2 rows.
		pull(false);
		pull(false);
		assertEquals(12, rows().size());
		// A fourth page comes back empty and shows the no-more toast.
		pull(false);
		assertEquals("亲，没有更多了", ShadowToast.getTextOfLatestToast());
		// The empty page is not counted: a refresh now reloads the three pages shown.
		List<String> more = arenas(48);
		pull(true);
		// There are now 60 arenas, so reloading the three pages gives 15 rows, topped by the
		// newest.
		assertEquals(15, rows().size());
		assertEquals(more.get(47), rows().get(0));
		// Pages 4 to 10 add 7 × 5 = 35 rows, reaching the 50-row cap.
		for (int page = 4; page <= 10; page++) {
			pull(false);
		}
		assertEquals(50, rows().size());
		// An eleventh page is refused with the 50-row toast, and a later refresh still keeps 50
		// rows.
		pull(false);
		assertEquals("亲，最多加载50条历史数据", ShadowToast.getTextOfLatestToast());
		assertEquals(50, rows().size());
		pull(true);
		assertEquals(50, rows().size());
	}

	@Test
	public void theTenSecondRefreshPutsNewArenasOnTopUpdatesKnownOnesAndDropsOpenOnesNoLongerListed() throws Exception {
		List<String> ids = arenas(5);
		openHall();
		// This arena is made after the hall opened, so only the ten-second refresh can show it.
		String added = arenas(1).get(0);
		// Ending ids[2] should mark its row as over: isover is "1" at row 3 in newest-first order.
		// The new arena pushes the still-open ids[0] off the server's five-row page, so the merge
		// drops it.
		PkServer.state.battles.get(ids.get(2)).endTime = System.currentTimeMillis() - 1;
		List<String> expected = new ArrayList<String>(ids.subList(1, 5));
		expected.add(added);
		// Advancing the main looper's clock by ten seconds fires the periodic refresh.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// The reply is fetched in the background; the list changes only on the main thread.
		Thread.sleep(1500);
		// Before the main looper runs again, the rows still show the first load.
		assertEquals(ids, reversed(rows()));
		LoginTest.waitFor(() -> expected.equals(reversed(rows())));
		assertEquals("1", ((NewPKquanInfo) list().getAdapter().getItem(3)).getIsover());
	}

	@Test
	public void withoutTheServerTheTenSecondRefreshFindsNothingToMerge() throws Exception {
		// Port 1 on localhost refuses the connection, so the login fails.
		Apis.URL = "http://127.0.0.1:1/";
		host = Robolectric.buildActivity(PKMainTabHostActivity.class).setup().get();
		LoginTest.waitFor(() -> "登陆失败，请检查网络！".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Thread.sleep(1500);
		idle();
		circle = (PKQuanActivity) host.getLocalActivityManager().getCurrentActivity();
		assertTrue(rows().isEmpty());
		// Dismisses the network error dialog so that an error in a later test can show.
		MeTests.closeErrorDialog();
	}

	@Test
	public void theChallengeButtonOpensAnArenaThatTopsTheList() throws Exception {
		arenas(2);
		openHall();
		// Beans before the challenge. Making the arena should cost the 200 stake.
		int beans = user.bean;
		circle.findViewById(R.id.challenge_bt).performClick();
		LoginTest.waitFor(() -> rows().size() == 3);
		State.Battle mine = PkServer.state.battles.get(rows().get(0));
		assertEquals(user, mine.owner);
		assertEquals(beans - 200, user.bean);
		assertEquals(String.valueOf(user.bean), Apis.userInfo.getBean());
		// The player had enough beans, so no award dialog was started.
		assertNull(hostShadow().getNextStartedActivityForResult());
	}

	@Test
	public void shortOfBeansThePlayerIsGrantedSomeWithTheAwardDialogButOnlyThreeTimesADay() throws Exception {
		// Marking the user as not new and already seen today keeps those paths out. At 150 beans,
		// below the 200 stake, the challenge needs a grant.
		user.newUser = false;
		user.lastLoginDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		user.bean = 150;
		openHall();
		circle.findViewById(R.id.challenge_bt).performClick();
		LoginTest.waitFor(() -> rows().size() == 1);
		assertEquals(user, PkServer.state.battles.get(rows().get(0)).owner);
		// The arena is still made, and the server balance stays at 150. The grant goes through the
		// award dialog, which is started for a result with request code 2.
		assertEquals(150, user.bean);
		IntentForResult award = hostShadow().getNextStartedActivityForResult();
		assertEquals(2, award.requestCode);
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, award.intent).setup().get();
		assertEquals("赠送200豆再接再励", ((TextView) dialog.findViewById(R.id.tv_wellcome_1)).getText().toString());
		dialog.findViewById(R.id.dialog_button_confirm).performClick();
		assertTrue(dialog.isFinishing());
		// Hands the dialog's result back to the host, as the real return would.
		hostShadow().receiveResult(award.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());

		// Two more grants today make three: the next shortfall only tells the player.
		DBHelper.getInstance(circle).insertGetDouTime();
		DBHelper.getInstance(circle).insertGetDouTime();
		// Battles are cleared so that the check below shows no new arena was made.
		PkServer.state.battles.clear();
		circle.findViewById(R.id.challenge_bt).performClick();
		assertEquals("你的PK豆不足,今天已领取3次了", ShadowToast.getTextOfLatestToast());
		Thread.sleep(300);
		idle();
		assertEquals(150, user.bean);
		assertTrue(PkServer.state.battles.isEmpty());
		// isDouEnough is called directly with the same 150 beans and 200 stake, and it answers
		// false.
		assertFalse(circle.isDouEnough(user.bean, 200, 2));
	}

	@Test
	public void aNewPlayerIsWelcomedWithTheNewcomerAwardTheNextTimeTheCircleOpensAndOnlyThen() throws Exception {
		openHall();
		// The first login of a fresh device sets isnewuser to "1".
		assertEquals("1", Apis.isnewuser);
		List<Intent> dialogs = new ArrayList<Intent>();
		for (int i = 0; i < 2; i++) {
			// The host is started twice more, and the newcomer dialog must be started on exactly
			// one of those starts.
			Robolectric.buildActivity(PKMainTabHostActivity.class).setup();
			// Drains every activity the application started, keeping only the DialogActivity
			// intents.
			for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
				if (started.getComponent().getClassName().equals(DialogActivity.class.getName())) {
					dialogs.add(started);
				}
			}
		}
		assertEquals(1, dialogs.size());
		assertEquals("newman", dialogs.get(0).getStringExtra("model"));
		assertEquals("200", dialogs.get(0).getStringExtra("award"));
	}

	@Test
	public void theWinDialogSharesThroughWeChatAndShowsItsAnswer() throws Exception {
		// A win of 400 coins, reported as coming from ActivityArena.
		Intent win = new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class).putExtra("from", "ActivityArena")
				.putExtra("winCoin", "400");
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, win).setup().get();
		dialog.findViewById(R.id.dialog_button_confirm).performClick();
		Intent share = shadowOf(dialog).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, share).setup().get();
		// WeChat answers by starting the sending activity again.
		Intent answer = shadowOf(entry).getNextStartedActivity();
		// Building the entry again from WeChat's answer ends in the share-success toast.
		Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	private static List<String> reversed(List<String> l) {
		// Returns a reversed copy so the adapter-backed list passed in is left untouched.
		List<String> r = new ArrayList<String>(l);
		java.util.Collections.reverse(r);
		return r;
	}
}
