/*
 * Drives the PK hall activity against the local PK server, starting it as the system would with an
 * openType in the "pkgame" preferences, which the hall reads and removes. Pages are held in the
 * static PKGame.pageFlipper and named by ids such as "p01"; tests wait for a page id and then read
 * or click the current page's texts. setUp ties the device to a server user (me) so its data can
 * be staged under PkServer.state's lock. The last test feeds replies straight to the reply
 * parsers.
 */
package com.norvavel.pkgame;

import static com.norvavel.ads.AdCommonViewTest.texts;
import static com.norvavel.ads.AdCommonViewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cylazo.tom.pkmxd.TestEnv;
import com.norvavel.ad.sdk.TomAdView;
import com.norvavel.pkgame.apis.cmds.GetPrizeInfo;
import com.norvavel.pkgame.model.Gift;
import com.norvavel.pkgame.service.vo.MessageInfo;
import com.norvavel.pkgame.share.ActionShare;
import com.norvavel.pkgame.sqlite.DBHelper;
import com.pkgame.sdk.DeletablePage;
import com.pkgame.sdk.FormData;
import com.pkgame.sdk.SimplePage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.AdServer;
import standin.PkServer;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class PKGameTest {
	private State.User me;

	@Before
	public void setUp() throws Exception {
		TestEnv.start();
		// Clears the uid so each test starts as a new login; initPhoneInfo sets the deviceId the
		// server user is looked up by.
		Apis.Uid = "";
		Apis.initPhoneInfo(RuntimeEnvironment.getApplication());
		synchronized (PkServer.state) {
			me = PkServer.state.userOfDevice(Apis.deviceId);
		}
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("pkgame", 0);
	}

	/** The hall as the system starts it, with prefs openType and the intent's extras. */
	private static PKGame start(int openType, Intent intent) {
		// Committed before the build, so onCreate already sees it.
		prefs().edit().putInt("openType", openType).commit();
		return Robolectric.buildActivity(PKGame.class, intent).setup().get();
	}

	private static void waitForPage(String pageId) throws Exception {
		waitFor(() -> pageId.equals(PKGame.currentPageId()));
	}

	private static List<String> page() {
		return texts(PKGame.pageFlipper.getCurrentView());
	}

	private static void click(String text) {
		find(PKGame.pageFlipper.getCurrentView(), text).performClick();
	}

	private static View find(View v, String text) {
		// A match is a clickable view whose texts are exactly the one text; containers are tried
		// before their children, so the clickable row wins over its inner TextView.
		if (texts(v).equals(Arrays.asList(text)) && v.hasOnClickListeners()) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void back(PKGame hall) {
		// Calls onKeyDown directly, not through dispatch.
		hall.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void eachOpenTypeOpensItsPage() throws Exception {
		// Each case is openType, an optional load_view_id, the page expected and a text on it;
		// openType 1 opens the saved page p09, or p01 without one.
		Object[][] cases = { { 0, null, "p01", "好游戏" }, { 1, "p09", "p09", "疯狂赛车  一起飙车" },
				{ 1, null, "p01", "好游戏" }, { 2, null, "p01", "好游戏" }, { 3, null, "p14", "分享到微信" },
				{ 4, null, "p06", "我的排名: " } };
		for (Object[] c : cases) {
			if (c[1] != null) {
				prefs().edit().putString("load_view_id", (String) c[1]).commit();
			}
			start((Integer) c[0], new Intent());
			waitForPage((String) c[2]);
			assertTrue(c[2] + " " + page(), String.join("|", page()).contains((String) c[3]));
			// The hall removes both preferences once read.
			assertFalse(prefs().contains("openType") || prefs().contains("load_view_id"));
		}
		// The extra from=c03 with openType 3 opens p01, not the share page p14.
		start(3, new Intent().putExtra("from", "c03"));
		waitForPage("p01");
		prefs().edit().putString("msginfo", "擂台开战了").commit();
		start(0, new Intent().putExtra("isFromNotify", true).putExtra("msgid", 7));
		waitForPage("p01");
		// From a notification, the saved message shows as the page's second text.
		assertEquals("新消息: 擂台开战了", page().get(1));
		// openType 5 opens no page and leaves the channel empty.
		PKGame none = start(5, new Intent());
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, PKGame.pageFlipper.getChildCount());
		assertEquals("", none.getChannel());
	}

	@Test
	public void eachPageShowsTheServersData() throws Exception {
		State.User rival;
		int best = 0;
		synchronized (PkServer.state) {
			for (State.User u : PkServer.state.users.values()) {
				// A score above every user's puts me first in the ranking, so "1. " names me.
				best = Math.max(best, u.monthScore + 1);
			}
			me.monthScore = best;
			me.nickname = "页面测试";
			rival = PkServer.state.userOfDevice("pages-rival");
			State.Battle won = PkServer.state.newBattle(rival, 300, -1);
			PkServer.state.join(won, me).score = 50;
			me.battlecount = 1;
			PkServer.state.newBattle(rival, 200, 3600 * 1000);
		}
		PKGame hall = start(0, new Intent());
		waitForPage("p01");
		// Each row is the button text, the page it opens and a text that page must show.
		String[][] pages = { { "好游戏", "p02", "欢乐斗地主  5600人在玩  经典棋牌" },
				{ "战书", "p03", rival.nickname + "的战书" }, { "奖品", "p04", "智能手机 x1  最新款智能手机  抽奖100勋章 / 兑换500勋章" },
				{ "我的资料", "p05", "昵称: 页面测试" }, { "英雄榜", "p06", "1. 页面测试  " + best + "分" },
				{ "更多游戏", "p09", "疯狂赛车  一起飙车" }, { "战功", "p10", rival.nickname + "的擂台  赢得300豆" } };
		for (String[] p : pages) {
			click(p[0]);
			waitForPage(p[1]);
			assertTrue(p[1] + " " + page(), String.join("|", page()).contains(p[2]));
			back(hall);
			waitForPage("p01");
		}
		click("奖品");
		// A loading dialog shows while p04 loads and is gone once the page appears.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertTrue(texts(loading.getWindow().getDecorView()).contains("总有一天, 我会中大奖的"));
		waitForPage("p04");
		assertFalse(loading.isShowing());
		assertTrue(page().containsAll(Arrays.asList("勋章兑换卡片: 10", "话费卡 x20  10元话费  抽奖3卡")));
		back(hall);
		click("分享");
		waitForPage("p14");
		click("分享到微信");
		Intent share = shadowOf(hall).getNextStartedActivity();
		// The share link is the server URL followed by the page id.
		assertEquals(PkServer.url() + "p14", ((ActionShare) share.getSerializableExtra("share")).page.linkurl);
	}

	@Test
	public void backPopsJumpsOrFinishesAsThePageSays() throws Exception {
		PKGame hall = start(0, new Intent());
		waitForPage("p01");
		click("奖品");
		waitForPage("p04");
		back(hall);
		assertEquals("p01", PKGame.currentPageId());
		hall.showPage(SimplePage.class, true, null);
		// BACK from p06, opened this way, lands on p01.
		hall.openPage("p06", null);
		waitForPage("p06");
		back(hall);
		assertEquals("p01", PKGame.currentPageId());
		assertTrue(page().contains("好游戏"));
		assertFalse(hall.isFinishing());
		// BACK on p01 finishes the hall.
		back(hall);
		assertTrue(hall.isFinishing());
		// Started straight on p06 or p14, BACK goes to p01 instead of finishing.
		for (int openType : new int[] { 4, 3 }) {
			hall = start(openType, new Intent());
			waitForPage(openType == 4 ? "p06" : "p14");
			back(hall);
			assertEquals("p01", PKGame.currentPageId());
			assertFalse(hall.isFinishing());
		}
	}

	@Test
	public void theMenusDeleteAsksThenDeletesTheMessages() throws Exception {
		List<MessageInfo> messages = new ArrayList<MessageInfo>();
		for (String name : new String[] { "系统消息", "擂台消息" }) {
			MessageInfo m = new MessageInfo();
			m.setName(name);
			m.setInfo(name + "内容");
			m.setDays("今天");
			messages.add(m);
		}
		DBHelper.getInstance(RuntimeEnvironment.getApplication()).insertMessages(messages);
		PKGame hall = start(0, new Intent());
		waitForPage("p01");
		RoboMenu menu = new RoboMenu(hall);
		hall.onPrepareOptionsMenu(menu);
		// p01 gives no menu; the messages page gives delete and cancel.
		assertEquals(0, menu.size());
		click("消息");
		assertTrue(page().contains("擂台消息  今天\n擂台消息内容"));
		hall.onPrepareOptionsMenu(menu);
		assertEquals("删除", menu.getItem(0).getTitle());
		assertEquals("取消", menu.getItem(1).getTitle());
		// Cancel keeps the deletable page.
		hall.onOptionsItemSelected(menu.getItem(1));
		assertEquals(DeletablePage.class, PKGame.currentPageTag().pageClass);
		// The item with id 1 asks to delete all, with the count, here 2.
		hall.onOptionsItemSelected(menu.findItem(1));
		assertEquals("删除全部2条消息?", page().get(0));
		click("确定");
		assertEquals(0, DBHelper.getInstance(hall).queryMessages().size());
		assertEquals(Arrays.asList("消息", "暂无"), page());
	}

	@Test
	public void theAdStripShowsTheProviderThePagesConfigNames() throws Exception {
		PKGame hall = start(0, new Intent());
		waitForPage("p01");
		// The ad strip is the flipper's parent's first child: top ad at index 0, bottom ad at
		// index 1.
		ViewGroup strip = (ViewGroup) ((ViewGroup) PKGame.pageFlipper.getParent()).getChildAt(0);
		View top = strip.getChildAt(0);
		assertEquals(View.VISIBLE, top.getVisibility());
		assertTrue(((ViewGroup) ((ViewGroup) top).getChildAt(0)).getChildAt(0) instanceof TomAdView);
		waitFor(() -> {
			synchronized (PkServer.state) {
				// The server's latest shown ad must be the hall's uid, pkhall-ad-0001.
				return AdServer.shown.size() > 0 && AdServer.shown.get(AdServer.shown.size() - 1).startsWith("pkhall-ad-0001:");
			}
		});
		click("奖品");
		waitForPage("p04");
		View bottom = strip.getChildAt(1);
		// p04 hides the top ad and shows the bottom one from another provider; p02 hides both.
		assertEquals(View.GONE, top.getVisibility());
		assertEquals(View.VISIBLE, bottom.getVisibility());
		assertFalse(((ViewGroup) ((ViewGroup) bottom).getChildAt(0)).getChildAt(0) instanceof TomAdView);
		back(hall);
		assertEquals(View.VISIBLE, top.getVisibility());
		click("好游戏");
		waitForPage("p02");
		assertEquals(View.GONE, top.getVisibility());
		assertEquals(View.GONE, bottom.getVisibility());
	}

	private static DataInputStream reply(String xml) throws Exception {
		return new DataInputStream(new ByteArrayInputStream(xml.getBytes("utf-8")));
	}

	@Test
	public void prizeListsAndOrderedEntriesAreReadFromTheReply() throws Exception {
		GetPrizeInfo prizes = new GetPrizeInfo("001");
		// Entries lu1 and lu2 go into bigPrizes, pzc sets the issue index, an unknown tag is
		// ignored, and stadapz with aic 0 leaves standardPrizes null.
		prizes.read(reply("<xml><rat>8</rat><pli><aic>2</aic><lu1><pzid>3</pzid><pzname>A</pzname><pznum>2</pznum>"
				+ "<pzc>9</pzc><pztime>d</pztime><pzcopncst>5</pzcopncst><pzrechagcst>6</pzrechagcst></lu1><lu2><pzid>4</pzid>"
				+ "<pzc>9</pzc></lu2><other>x</other></pli><stadapz><aic>0</aic><lu1><pzid>5</pzid></lu1></stadapz></xml>"));
		assertEquals("8", prizes.rate_medal2card);
		assertEquals(2, prizes.thisIssue.bigPrizes.size());
		assertEquals(9, prizes.thisIssue.index);
		assertNull(prizes.thisIssue.standardPrizes);
		for (Object o : prizes.thisIssue.bigPrizes) {
			Gift gift = (Gift) o;
			if (gift.id == 3) {
				// pzcopncst maps to lottery_medal and pzrechagcst to exchange_medal; the absent
				// lottery cost reads as 0.
				assertEquals(Arrays.asList("A", 2, 5, 6, 0), Arrays.asList(gift.name, gift.amount, gift.lottery_medal,
						gift.exchange_medal, gift.lottery_cost));
			}
		}
		FormData ranking = new FormData("");
		// lu10, lu2 and lu1 come back ordered by number as 1, 2, 10, not as strings would sort (1,
		// 10, 2); each row's first column is the rank and ". ".
		ranking.read(reply("<xml><myrank>0</myrank><list><lu10><rank>10</rank></lu10><lu2><rank>2</rank></lu2>"
				+ "<lu1><rank>1</rank></lu1></list></xml>"));
		List<String> ranks = new ArrayList<String>();
		for (String[] row : ranking.rows) {
			ranks.add(row[0]);
		}
		assertEquals(Arrays.asList("1. ", "2. ", "10. "), ranks);
		ranking = new FormData("");
		// An empty list gives no rows.
		ranking.read(reply("<xml><myrank>3</myrank><list></list></xml>"));
		assertEquals(0, ranking.rows.size());
	}
}
