/*
 * Checks the two ranking screens against PkServer's scores: the month board of ActivityTopBoard
 * and the PK win rank of ActivityTopBoardList. BoardEnv logs in and adds players. Each screen
 * loads in the background, so the tests wait for rows or text before reading them. The After hook
 * resets this device user's score fields, since that user object is shared server state.
 */
package com.norvavel.pkgame.activity;

import static com.norvavel.pkgame.activity.FriendsTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylazo.tom.pkmxd.R;
import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.apis.ScoreSubmitter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.PkServer;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {

	/** These tests raised this device's user's records and wins; other tests make their own. */
	@After
	public void forgetTheRecords() {
		State.User me = PkServer.state.userOfDevice(Apis.deviceId);
		// All three fields are reset together because the same user object is reused by later
		// tests.
		me.historyScore = me.monthScore = me.battlewincount = 0;
	}

	/** The month board in the stand-in's score order (long names cut, the user's row "我"); an uploaded score moves him up. */
	@Test
	public void theMonthBoardFollowsTheScoresAndAnUploadedScoreMovesTheUserUp() throws Exception {
		State.User me = BoardEnv.login(1000);
		// A month score of 0 puts the user below all three players added next.
		me.monthScore = 0;
		// A name longer than the cut shows as its first four characters followed by "···".
		BoardEnv.player("月榜名字很长的玩家", 999999, 0);
		BoardEnv.player("月二", 999998, 0);
		BoardEnv.player("月三", 999997, 0);
		ActivityTopBoard before = board();
		ListView rows = before.findViewById(R.id.listView_game);
		assertEquals("月榜名字···", name(rows, 0));
		assertEquals("月二", name(rows, 1));
		assertEquals("月三", name(rows, 2));
		// The third row shows the rank icon.
		assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.iv_rank).getVisibility());

		// A score of 1000000 beats 999999, so the reopened board lists the user first, as "我".
		new ScoreSubmitter().submitScore(before, 1000000, "");
		ListView now = board().findViewById(R.id.listView_game);
		assertEquals("我", name(now, 0));
		assertEquals("本月最佳记录：1000000", ((TextView) now.getChildAt(0).findViewById(R.id.score_textView)).getText());
		// The board's title is the current month formatted as "M月" followed by the board label.
		assertEquals(new SimpleDateFormat("M月").format(new Date()) + "排行榜", text(before, R.id.tv_topbroad_month));
	}

	private static ActivityTopBoard board() throws Exception {
		ActivityTopBoard board = Robolectric.buildActivity(ActivityTopBoard.class).setup().get();
		ListView rows = board.findViewById(R.id.listView_game);
		// More than three rows means the three players and the user have all been laid out.
		BoardEnv.waitFor(() -> rows.getChildCount() > 3);
		return board;
	}

	private static String name(ListView rows, int i) {
		return ((TextView) rows.getChildAt(i).findViewById(R.id.name_textView)).getText().toString();
	}

	/** Without a win the user has not played PK; with wins his place, the wins to pass the one above and the winners' rows. */
	@Test
	public void thePkRankTellsThePlaceOrThatTheUserHasNotPlayed() throws Exception {
		State.User me = BoardEnv.login(1000);
		// With zero wins, the screen says the user has not played PK and that one win would put
		// him on the board.
		me.battlewincount = 0;
		ActivityTopBoardList none = Robolectric.buildActivity(ActivityTopBoardList.class).setup().get();
		BoardEnv.waitFor(() -> text(none, R.id.myrank_textview).length() > 0);
		assertEquals("你还没有进行过PK", text(none, R.id.myrank_textview));
		assertEquals("赢1场就能入榜哦", text(none, R.id.upranktimes_textview));

		BoardEnv.player("擂主", 0, 100000);
		// 99990 wins against the leader's 100000 place the user second. Passing the leader takes
		// 100000 − 99990 + 1 = 11 more wins.
		me.battlewincount = 99990;
		ActivityTopBoardList rank = Robolectric.buildActivity(ActivityTopBoardList.class).setup().get();
		BoardEnv.waitFor(() -> text(rank, R.id.myrank_textview).length() > 0);
		assertEquals("我排在第 2名", text(rank, R.id.myrank_textview));
		assertEquals("再赢 11 场，超越前1名玩家", text(rank, R.id.upranktimes_textview));
		assertEquals("99990次胜利", text(rank, R.id.mywintimes_textview));
		ListView rows = rank.findViewById(R.id.player_listview1);
		assertEquals("擂主", ((TextView) rows.getChildAt(0).findViewById(R.id.name_textView)).getText());
		assertEquals("100000胜", ((TextView) rows.getChildAt(0).findViewById(R.id.score_textView)).getText());
		assertEquals("我", ((TextView) rows.getChildAt(1).findViewById(R.id.name_textView)).getText());
	}
}
