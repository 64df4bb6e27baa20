/*
 * Robolectric tests of the guess screen, its pager of open guesses and the guess list, with arenas
 * and players set up through BoardEnv after a login with 1000 beans. open starts the screen and
 * waits until the pager has an adapter or a toast has come. page finds a pager page by its title
 * text, and frame draws the window once so the pager's scrolling moves on between checks. Together
 * the tests check the pages an arena yields, what a choice costs and sends, how a guess closed in
 * the meantime is dropped, the end dialog, the empty screen, the 200-bean gate and the paged list.
 */
package com.norvavel.pkgame.activity;

import static com.norvavel.pkgame.activity.FriendsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.cylazo.tom.pkmxd.R;
import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.pullToFresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BoardRequests;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class GuessTest {
	private State.User me;

	@Before
	public void setUp() throws Exception {
		me = BoardEnv.login(1000);
	}

	private static GuessActivity open() throws Exception {
		GuessActivity guess = Robolectric.buildActivity(GuessActivity.class, new Intent().putExtra("from", "13")).setup().get();
		ViewPager pager = guess.findViewById(R.id.guess_pager);
		// The toast is the way out for the empty case, where no adapter may ever be set.
		BoardEnv.waitFor(() -> pager.getAdapter() != null || ShadowToast.getTextOfLatestToast() != null);
		return guess;
	}

	/** The screen drawn once, as the display does: the pager's scroll moves on. */
	private static boolean frame(Activity a) {
		View d = a.getWindow().getDecorView();
		// The bitmap takes the decor view's own size, so the draw covers the whole window.
		d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888)));
		// Returning true lets a waitFor condition start with frame and join the real check with
		// &&.
		return true;
	}

	/** The page of the pager with that title. */
	private static View page(Activity guess, String title) {
		View page = BoardEnv.findText(guess.findViewById(R.id.guess_pager), title);
		// The title's parent is taken as the page; a missing title gives null, so waitFor can poll
		// until a page turns up.
		return page == null ? null : (View) page.getParent();
	}

	/** An arena of two gives two guesses: a choice takes 200 beans, is kept, the next page shows, the last one ends. */
	@Test
	public void theOpenGuessesArePagesAndAChoiceTakes200BeansAndMovesOn() throws Exception {
		State.User owner = BoardEnv.player("擂主名字特别长", 0, 3);
		State.Battle arena = BoardEnv.arena(owner, BoardEnv.player("乙", 0, 0));
		GuessActivity guess = open();
		ViewPager pager = guess.findViewById(R.id.guess_pager);
		// One arena of two players gives two guess pages: the highest-score one and the
		// odd-or-even one.
		assertEquals(2, pager.getAdapter().getCount());
		View highest = page(guess, "猜谁的分数最高？");
		assertEquals("猜对可得 400 豆，竞猜需使用200 豆", text(highest, R.id.battleInfo_textview));
		assertEquals("他们正在玩-pkmxd", text(highest, R.id.guess_award_textview));
		ListView players = highest.findViewById(R.id.guess_item_listview);
		// The seven-character owner name is cut to five characters plus ···.
		assertEquals("擂主名字特···", text(players.getChildAt(0), R.id.name_textView));
		// With 3 as the owner's third player argument, the row reads 3胜1负.
		assertEquals("胜率：3胜1负", text(players.getChildAt(0), R.id.winpercent_textView));

		players.getChildAt(0).findViewById(R.id.select_button).performClick();
		// The choice is answered later, so the test waits for the app's bean count: 1000 minus the
		// 200 stake is 800.
		BoardEnv.waitFor(() -> "800".equals(Apis.userInfo.getBean()));
		assertEquals(800, me.bean);
		BoardRequests.Guess placed = BoardRequests.guesses.get(0);
		// The highest-score guess has the id battleid-2, and its item is the chosen player's uid;
		// the odd-or-even guess uses the suffix -3.
		assertEquals(arena.battleid + "-2", placed.guessId);
		assertEquals(owner.uid, placed.itemId);
		// Once chosen, a guess leaves the pager; drawing frames lets the pager settle on the one
		// page left.
		BoardEnv.waitFor(() -> frame(guess) && pager.getAdapter().getCount() == 1);
		View oddEven = page(guess, "猜战局总分是单数还是双数？");
		ListView sides = oddEven.findViewById(R.id.guess_item_listview);
		// Row 0 is odd and row 1 is even (双数), so the item sent below is even.
		assertEquals("双数", text(sides.getChildAt(1), R.id.name_textView));

		sides.getChildAt(1).findViewById(R.id.select_button).performClick();
		View end = BoardEnv.dialogWith("哇，已经竞猜2次了！").getWindow().getDecorView();
		assertEquals("even", BoardRequests.guesses.get(1).itemId);
		// The second choice takes another 200, so 800 falls to 600.
		assertEquals(600, me.bean);
		BoardEnv.findText(end, "返回").performClick();
		// 返回 on the end dialog opens the tab host.
		assertEquals(PKMainTabHostActivity.class.getName(),
				shadowOf(guess).getNextStartedActivity().getComponent().getClassName());
	}

	/** A guess closed meanwhile leaves the pages, and the choice on the page then shown is that page's. */
	@Test
	public void aClosedGuessLeavesThePagesAndTheNextChoiceIsTheShownOne() throws Exception {
		State.Battle closed = BoardEnv.arena(BoardEnv.player("辛", 0, 0));
		State.Battle left = BoardEnv.arena(BoardEnv.player("壬", 0, 0));
		GuessActivity guess = open();
		ViewPager pager = guess.findViewById(R.id.guess_pager);
		// The arena is closed only after its pages have loaded, so the screen still shows its
		// guess.
		closed.endTime = System.currentTimeMillis() - 1;
		ListView sides = page(guess, "猜战局总分是单数还是双数？").findViewById(R.id.guess_item_listview);
		// The page found first belongs to the closed arena, so this choice is refused with the
		// toast and that page is dropped.
		sides.getChildAt(0).findViewById(R.id.select_button).performClick();
		BoardEnv.waitFor(() -> frame(guess) && pager.getAdapter().getCount() == 1);
		assertEquals("竞猜已结束，请重新选择", ShadowToast.getTextOfLatestToast());

		// The page is looked up again because, after the drop, the odd-or-even page shown is the
		// other arena's.
		sides = page(guess, "猜战局总分是单数还是双数？").findViewById(R.id.guess_item_listview);
		sides.getChildAt(1).findViewById(R.id.select_button).performClick();
		BoardEnv.waitFor(() -> "800".equals(Apis.userInfo.getBean()));
		// The id sent belongs to the arena that is still open.
		assertEquals(left.battleid + "-3", BoardRequests.guesses.get(0).guessId);
	}

	/** In the hall (the guess tab) the end dialog's 去挑战 turns to the PK circle tab and opens a letter to everyone. */
	@Test
	public void inTheHallTheEndDialogsChallengeOpensALetter() throws Exception {
		BoardEnv.arena(BoardEnv.player("庚", 0, 0));
		PKMainTabHostActivity hall = Robolectric.buildActivity(PKMainTabHostActivity.class).setup().get();
		// Tab 1 holds the guess screen, which the tab host runs through its LocalActivityManager.
		hall.getTabHost().setCurrentTab(1);
		GuessActivity guess = (GuessActivity) hall.getLocalActivityManager().getCurrentActivity();
		BoardEnv.waitFor(() -> page(guess, "猜战局总分是单数还是双数？") != null);
		ListView sides = page(guess, "猜战局总分是单数还是双数？").findViewById(R.id.guess_item_listview);
		// A one-player arena has a single guess, so choosing it brings up the end dialog.
		sides.getChildAt(0).findViewById(R.id.select_button).performClick();
		BoardEnv.findText(BoardEnv.dialogWith("去挑战").getWindow().getDecorView(), "去挑战").performClick();
		// 去挑战 turns the hall back to tab 0.
		assertEquals(0, hall.getTabHost().getCurrentTab());
		Intent letter;
		// Starts go through the application and other starts may come first, so intents are taken
		// until the letter screen's turns up.
		do {
			letter = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (!GauntletInfoViewActivity.class.getName().equals(letter.getComponent().getClassName()));
		assertEquals("challenge", letter.getStringExtra("from"));
	}

	/** Nothing open: the text, the background, no list button. */
	@Test
	public void withNoOpenGuessTheTextAndBackgroundShow() throws Exception {
		GuessActivity guess = open();
		assertEquals("目前没有竞猜局！请稍后在试", ShadowToast.getTextOfLatestToast());
		View pager = guess.findViewById(R.id.guess_pager);
		// With no open guess, the pager's background is the failure drawable.
		assertEquals(R.drawable.jingcaishibai, shadowOf(pager.getBackground()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, guess.findViewById(R.id.tv_right).getVisibility());
	}

	/** Under 200 beans the dialog tells what is missing and nothing is sent; exactly 200 is enough. */
	@Test
	public void aGuessNeeds200Beans() throws Exception {
		BoardEnv.arena(BoardEnv.player("丙", 0, 0));
		// The server's user and Apis.userInfo are both set, so neither side still holds the
		// login's 1000.
		me.bean = 199;
		Apis.userInfo.setBean("199");
		GuessActivity guess = open();
		ListView sides = page(guess, "猜战局总分是单数还是双数？").findViewById(R.id.guess_item_listview);
		sides.getChildAt(0).findViewById(R.id.select_button).performClick();
		// 200 minus the 199 held gives the missing 1.
		Dialog gate = BoardEnv.dialogWith("还需1豆，可以通过以下方式赚取");
		assertTrue(BoardRequests.guesses.isEmpty());

		gate.dismiss();
		me.bean = 200;
		Apis.userInfo.setBean("200");
		sides.getChildAt(0).findViewById(R.id.select_button).performClick();
		// Exactly 200 is accepted, and the count falls to 0.
		BoardEnv.waitFor(() -> "0".equals(Apis.userInfo.getBean()));
		assertEquals("odd", BoardRequests.guesses.get(0).itemId);
	}

	/** The list: five a page, a pull for the rest, then the end; a pick goes back and reloads just that guess. */
	@Test
	public void theListPagesByFiveAndAPickReloadsThatGuess() throws Exception {
		// Three arenas of two players and one arena of one give 3×2+1 = 7 guesses.
		for (int i = 0; i < 3; i++) {
			BoardEnv.arena(BoardEnv.player("丁" + i, 0, 0), BoardEnv.player("戊" + i, 0, 0));
		}
		State.Battle last = BoardEnv.arena(BoardEnv.player("己", 0, 0));
		GuessActivity guess = open();
		guess.findViewById(R.id.tv_right).performClick();
		Intent toList = shadowOf(guess).getNextStartedActivity();
		GuessListActivity list = Robolectric.buildActivity(GuessListActivity.class, toList).setup().get();
		PullToRefreshListView pull = list.findViewById(R.id.myexploits_listView);
		ListView rows = pull.getRefreshableView();
		// Five rows come first, the pull adds the last two, and a further pull finds nothing left.
		BoardEnv.waitFor(() -> rows.getCount() == 5);
		BoardEnv.pull(pull, false);
		BoardEnv.waitFor(() -> rows.getCount() == 7);
		BoardEnv.pull(pull, false);
		BoardEnv.waitFor(() -> "已经都在这里了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(7, rows.getCount());
		assertEquals("0人战局", text(rows.getChildAt(0), R.id.guess_info));

		// Row 6 is the last arena's only guess, odd-or-even, so the result carries that arena's
		// battleid-3.
		rows.performItemClick(rows.getChildAt(6), 6, 6);
		assertEquals(last.battleid + "-3", shadowOf(list).getResultIntent().getStringExtra("id"));
		// The result is handed back by hand, and the guess screen then loads just that guess into
		// a one-page pager.
		shadowOf(guess).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		ViewPager pager = guess.findViewById(R.id.guess_pager);
		BoardEnv.waitFor(() -> pager.getAdapter().getCount() == 1);
		assertNotNull(page(guess, "猜战局总分是单数还是双数？"));
	}
}
