/*
 * Tests the arena screen against PkServer's in-memory battles and users. The screen first fills
 * its fields from the row the PK circle passes in, then, once visible, replaces them with what the
 * server returns. The tests cover accepting a challenge and then playing, the win dialog shown
 * once with the result handed back to the circle, and the countdown continuing across pause and
 * restart. They also check that recycled list rows and the loading dialog keep no stale state.
 */
package com.norvavel.pkgame.activity;

import static com.norvavel.pkgame.activity.MeTests.digits;
import static com.norvavel.pkgame.activity.MeTests.text;
import static com.norvavel.pkgame.activity.MeTests.view;
import static com.norvavel.pkgame.activity.MeTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.adapter.ArenaBoardAdapter;
import com.norvavel.pkgame.adapter.ArenaStatusAdapter;
import com.norvavel.pkgame.dialog.LoadingDialog;
import com.norvavel.pkgame.service.vo.NewPKquanInfo;
import com.norvavel.pkgame.service.vo.PKMember;
import com.norvavel.pkgame.service.vo.UserNews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.PkServer;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class ActivityArenaTest {

	/** The PK circle's row of the arena, as the circle hands it over. */
	private static Intent fromCircle(State.Battle b, String number, String remaintime, String isapply, String rank) {
		// Builds the same row the circle's list holds; isover and award are read from the battle,
		// while number, remaintime, isapply and rank come from the test.
		NewPKquanInfo row = new NewPKquanInfo();
		row.setBattleid(b.battleid);
		row.setNickname(b.owner.nickname);
		row.setNumber(number);
		row.setRemaintime(remaintime);
		row.setIsapply(isapply);
		row.setIsover(b.isOver() ? "1" : "0");
		row.setRank(rank);
		row.setAward(String.valueOf(b.award));
		return new Intent().putExtra("itemInfo", row).putExtra("where", "list");
	}

	private static ViewGroup pool(ActivityArena a) {
		// The pool is shown as a group of digit views, and digits reads them as a single number.
		return (ViewGroup) view(a, "ll_show_coin_num");
	}

	@Test
	public void acceptingTakes200BeansAndTheNextTapStartsTheGame() throws Exception {
		State.User user = MeTests.login();
		State.User owner = PkServer.state.userOfDevice("arena-owner");
		State.Battle b;
		synchronized (PkServer.state) {
			b = PkServer.state.newBattle(owner, 200, 3600000);
		}
		int beans = user.bean;
		int[] played = new int[1];
		// Counts the games started and submits a score of 700, which the server then keeps as the
		// member's score.
		Apis.getInstance().setGameListener(end -> {
			played[0]++;
			end.submitScore(RuntimeEnvironment.getApplication(), 700, "");
		});
		ActivityController<ActivityArena> c = Robolectric.buildActivity(ActivityArena.class, fromCircle(b, "3", "0:59:30", "0", "0"));
		ActivityArena a = c.create().get();
		// Before the server answers, the pool matches the row's 3 players times the award of 200,
		// which is 600; once fetched it becomes the server's 200 for one player.
		assertEquals("600", digits(pool(a)));
		// The remaining time "0:59:30" is shown as hours and minutes, "0:59".
		assertEquals("0:59", text(a, "tv_arena_show_time"));
		c.start().resume().visible();
		waitFor(() -> owner.nickname.equals(text(a, "tv_arena_nickname")));
		assertEquals("200", digits(pool(a)));
		assertEquals("1", text(a, "tv_players_num"));

		// The first tap accepts: 200 beans leave the user, the award grows to 400, and the user
		// ranks second out of 2.
		view(a, "btn_arena_accept_challenge").performClick();
		waitFor(() -> "应战成功,开始游戏吧!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(beans - 200, user.bean);
		assertEquals(400, b.award);
		assertEquals("400", digits(pool(a)));
		assertEquals("2", text(a, "tv_players_num"));
		assertEquals("当前排在第二名,马上玩游戏提升你的名次", text(a, "tv_arena_info_right_bottom"));

		// The same button now starts the game: the listener runs once, the screen finishes, and
		// the submitted 700 lands on the member.
		view(a, "btn_arena_accept_challenge").performClick();
		assertEquals(1, played[0]);
		assertTrue(a.isFinishing());
		assertEquals(700, b.member(user).score);
	}

	@Test
	public void aWonArenaOpensTheWinDialogOnceAndTheCloseTellsTheCircle() throws Exception {
		State.User user = MeTests.login();
		State.Battle b;
		synchronized (PkServer.state) {
			b = PkServer.state.newBattle(user, 200, 3600000);
			// An end time in the past makes the battle over, so the row's isover is "1"; together
			// with isapply "1" and rank "1", that opens the win dialog.
			b.endTime = System.currentTimeMillis() - 1;
		}
		ActivityArena a = Robolectric.buildActivity(ActivityArena.class, fromCircle(b, "1", "0:0:0", "1", "1")).setup().get();
		Intent win = shadowOf(a).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), win.getComponent().getClassName());
		assertEquals("ActivityArena", win.getStringExtra("from"));
		assertEquals("200", win.getStringExtra("winCoin"));
		waitFor(() -> "已结束".equals(text(a, "isend_tv")) && "200".equals(digits((ViewGroup) view(a, "ll_show_dou_num"))));

		// A second opening of the same won arena starts no dialog, which is why the dialog shows
		// only once.
		ActivityArena again = Robolectric.buildActivity(ActivityArena.class, fromCircle(b, "1", "0:0:0", "1", "1")).setup().get();
		waitFor(() -> user.nickname.equals(text(again, "tv_arena_nickname")));
		assertNull(shadowOf(again).getNextStartedActivity());
		view(again, "iv_arena_close").performClick();
		// Closing hands the battle id and its apply flag back to the circle as the activity's
		// result.
		Intent result = shadowOf(again).getResultIntent();
		assertEquals(b.battleid, result.getStringExtra("battleid"));
		assertEquals("1", result.getStringExtra("isApply"));
	}

	@Test
	public void theCountdownTicksToTheEndAndThenAsksAgainAlsoAfterTheScreenWasLeft() throws Exception {
		MeTests.login();
		State.User owner = PkServer.state.userOfDevice("arena-countdown");
		State.Battle b;
		synchronized (PkServer.state) {
			// A battle of 2.5 seconds, so the countdown the server returns ends well within
			// waitFor's limit.
			b = PkServer.state.newBattle(owner, 200, 2500);
		}
		ActivityController<ActivityArena> c = Robolectric.buildActivity(ActivityArena.class, fromCircle(b, "1", "1:30:00", "0", "0"));
		ActivityArena a = c.create().get();
		assertEquals("1:30", text(a, "tv_arena_show_time"));
		c.start().resume().visible();
		// The row's "1:30" is replaced by the server's short remaining time, counting down in
		// single digits.
		waitFor(() -> text(a, "tv_arena_show_time").matches("0[ :][0-9]"));
		assertEquals("火热进行中", text(a, "isend_tv"));
		// Leaving and returning to the screen does not stop the countdown from reaching the end,
		// which then hides the time.
		c.pause().stop();
		c.restart().resume();
		waitFor(() -> "已结束".equals(text(a, "isend_tv")));
		assertEquals(View.INVISIBLE, view(a, "tv_arena_show_time").getVisibility());
	}

	/** A row the lists recycle for a player, or a news entry, without age, score, time or avatar. */
	@Test
	public void aRecycledRowKeepsNoneOfTheEarlierPlayersOrNewsFields() throws Exception {
		MeTests.login();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		PKMember player = new PKMember();
		player.setAge("20");
		player.setScore("700");
		player.setImgUrl("http://127.0.0.1:1/a.png");
		ArenaBoardAdapter members = new ArenaBoardAdapter(a, Arrays.asList(player, new PKMember()), "1");
		// Row 0 is built first and handed back as the recycled view for row 1, an empty member, so
		// any field not cleared would still show row 0's values.
		View row = members.getView(1, members.getView(0, null, null), null);
		assertEquals("", text(row.findViewById(Apis.getResIdNew("id", "tv_age"))));
		assertEquals("", text(row.findViewById(Apis.getResIdNew("id", "tv_current_score"))));
		assertNull(ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(Apis.getResIdNew("id", "icon_imageView"))));

		UserNews news = new UserNews();
		news.setNewsType("1");
		news.setTime("2026-01-01 10:00:00");
		news.setImgUrl("http://127.0.0.1:1/b.png");
		UserNews bare = new UserNews();
		bare.setNewsType("1");
		ArenaStatusAdapter status = new ArenaStatusAdapter(a, Arrays.asList(news, bare));
		// The bare news entry has only a type, so the time and avatar left over from the first
		// entry must be cleared.
		row = status.getView(1, status.getView(0, null, null), null);
		assertEquals("", text(row.findViewById(Apis.getResIdNew("id", "tv_my_arena_last_time"))));
		assertNull(ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(Apis.getResIdNew("id", "iv_avators"))));
	}

	@Test
	public void hideClosesTheLoadingDialogShownTwice() throws Exception {
		MeTests.login();
		LoadingDialog loading = new LoadingDialog(Robolectric.buildActivity(Activity.class).setup().get());
		loading.show();
		// Shown twice and then hidden once, no dialog it showed may stay on screen.
		loading.show();
		loading.hide();
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown.isShowing());
		}
	}
}
