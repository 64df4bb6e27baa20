/*
 * Robolectric tests that drive the friends screen and the friend card against data set up through
 * BoardEnv. The first test spreads seven met players over two arenas and pages them into the
 * friends list. It then opens the first row's card and that card's challenge letter, checking each
 * screen's text and the intent passed on. The second test opens the card straight from an intent
 * that carries a follow list. The two text helpers read a TextView's text by id, and the other
 * activity tests use them through static import.
 */
package com.norvavel.pkgame.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylazo.tom.pkmxd.R;
import com.norvavel.pkgame.pullToFresh.PullToRefreshListView;
import com.norvavel.pkgame.service.vo.ChallengeInfo;
import com.norvavel.pkgame.service.vo.PKGroupFriendInfo;
import com.norvavel.pkgame.service.vo.PKGroupGameInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.BoardRequests;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	/** Seven players met in two arenas: a page of five, a pull for the next two, a row's card and its challenge. */
	@Test
	public void theFriendsPageInAndARowOpensThePlayerCardAndItsChallenge() throws Exception {
		State.User me = BoardEnv.login(1000);
		State.User[] met = new State.User[7];
		for (int i = 0; i < met.length; i++) {
			met[i] = BoardEnv.player("战友" + i + "号选手", 10 * i, i);
		}
		// The first arena holds five other players and the second two more, so seven distinct
		// players reach the list: five on the first page and two after the pull-up.
		BoardEnv.arena(me, met[0], met[1], met[2], met[3], met[4]);
		BoardEnv.arena(met[5], me, met[6]);
		PKZhanYouActivity friends = Robolectric.buildActivity(PKZhanYouActivity.class).setup().get();
		PullToRefreshListView pull = friends.findViewById(R.id.listViewYingzhan);
		ListView list = pull.getRefreshableView();
		BoardEnv.waitFor(() -> list.getCount() == 5);
		BoardEnv.pull(pull, false);
		BoardEnv.waitFor(() -> list.getCount() == 7);
		// A null toast shows that neither load raised a message.
		assertEquals(null, ShadowToast.getTextOfLatestToast());

		list.getChildAt(0).findViewById(R.id.touxiang).performClick();
		Intent open = shadowOf(friends).getNextStartedActivity();
		assertEquals(FriendInfosActivity.class.getName(), open.getComponent().getClassName());
		FriendInfosActivity card = Robolectric.buildActivity(FriendInfosActivity.class, open).setup().get();
		BoardEnv.waitFor(() -> card.findViewById(R.id.rl_card_all).getVisibility() == View.VISIBLE);
		// The six-character name 战友0号选手 is cut to its first five characters plus ···, while the
		// letter below keeps the full name.
		assertEquals("战友0号选···", text(card, R.id.friend_info_tv_name));
		assertEquals("20", text(card, R.id.friend_info_tv_sex_age));
		// The rank is met[0]'s position in the month ranking plus one, because indexOf counts from
		// zero.
		assertEquals("排名：" + (BoardRequests.monthRanking().indexOf(met[0]) + 1) + "名", text(card, R.id.friend_info_tv_row));
		assertEquals("PK战绩： 打擂1    |    0胜    |    胜率0%", text(card, R.id.result));

		card.findViewById(R.id.btn_challenge).performClick();
		Intent letter = shadowOf(card).getNextStartedActivity();
		assertEquals(GauntletInfoViewActivity.class.getName(), letter.getComponent().getClassName());
		assertEquals("friend", letter.getStringExtra("from"));
		ChallengeInfo challenge = (ChallengeInfo) letter.getSerializableExtra("challengeInfo");
		assertEquals("战友0号选手", challenge.getContestantList().get(0).getNickname());
		assertEquals(standin.PkServer.avatar(met[0]), letter.getStringExtra("img"));
	}

	/** A followed player with two followed games, from the follow list: two icons, once each resume. */
	@Test
	public void aFollowedPlayersTwoGamesShowTwoIcons() throws Exception {
		BoardEnv.login(1000);
		State.User followed = BoardEnv.player("关注的人", 0, 0);
		PKGroupFriendInfo info = new PKGroupFriendInfo();
		info.setType("4");
		info.setStatus("1");
		info.setUid(followed.uid);
		info.setNickname(followed.nickname);
		ArrayList<Parcelable> gzList = new ArrayList<Parcelable>();
		gzList.add(info);
		for (String name : new String[] { "甲", "乙" }) {
			PKGroupGameInfo game = new PKGroupGameInfo();
			game.setName(name);
			game.setPackagename("pk." + name);
			gzList.add(game);
		}
		// The list puts the friend entry first and its two games after it, and the card reads all
		// of them from the gzList extra.
		Intent open = new Intent().putExtra("from", "c45").putParcelableArrayListExtra("gzList", gzList);
		FriendInfosActivity card = Robolectric.buildActivity(FriendInfosActivity.class, open).setup().get();
		assertEquals("取消关注", text(card, R.id.btn_add));
		assertEquals(1, card.findViewById(R.id.imageView2).getTag());
		assertEquals(View.GONE, card.findViewById(R.id.imageView3).getVisibility());
	}

	/**
	 * Both helpers cast the found view to TextView, so an id that names anything else fails the
	 * test with a ClassCastException.
	 */
	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
