package com.norvavel.pkgame.activity;

import static com.norvavel.pkgame.activity.FriendsTest.text;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.cylazo.tom.pkmxd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.State;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {

	/** Without a win the user has not played PK; with wins his place, the wins to pass the one above and the winners' rows. */
	@Test
	public void thePkRankTellsThePlaceOrThatTheUserHasNotPlayed() throws Exception {
		State.User me = BoardEnv.login(1000);
		me.battlewincount = 0;
		ActivityTopBoardList none = Robolectric.buildActivity(ActivityTopBoardList.class).setup().get();
		BoardEnv.waitFor(() -> text(none, R.id.myrank_textview).length() > 0);
		assertEquals("你还没有进行过PK", text(none, R.id.myrank_textview));
		assertEquals("赢1场就能入榜哦", text(none, R.id.upranktimes_textview));

		BoardEnv.player("擂主", 0, 100000);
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
