/*
 * Robolectric tests of the challenge letter screen and the contact invite screen, with the phone's
 * contacts answered by the nested provider that is registered before each test. The first test
 * follows one letter from its header through inviting two contacts and sending it, then sees a
 * second letter refused. The second test checks ChallengeInfo's end-time text, equality and
 * ordering on their own. The third checks which contacts the invite screen starts with and its cap
 * of six. Contacts.count is static, so each test that opens the invite screen sets it first.
 */
package com.norvavel.pkgame.activity;

import static com.norvavel.pkgame.activity.FriendsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.cylazo.tom.pkmxd.R;
import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.vo.ChallengeInfo;
import com.norvavel.pkgame.service.vo.ContestantListItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import standin.PkServer;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class GauntletTest {
	/** The phone's contacts as the contacts provider answers them: name, number. */
	public static class Contacts extends ContentProvider {
		/**
		 * Number of rows the next query returns; being static, it keeps its value from one test to
		 * the next.
		 */
		static int count;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Each row holds a name and then a number, so the projection must name exactly two
			// columns or MatrixCursor.addRow rejects the row; with count 3 the numbers run from
			// 13800000000 to 13800000002.
			MatrixCursor c = new MatrixCursor(projection);
			for (int i = 0; i < count; i++) {
				c.addRow(new Object[] { "联系人" + i, "1380000000" + i });
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private State.User me;

	@Before
	public void setUp() throws Exception {
		me = BoardEnv.login(1000);
		// Registering under the contacts authority sends the invite screen's contact queries to
		// Contacts.query.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	/** A letter to a friend: two contacts invited, sent once (beans, arena, texts), refused the second time. */
	@Test
	public void aLetterToAFriendInvitesContactsIsSentAndASecondOneFails() throws Exception {
		Contacts.count = 3;
		State.User rival = BoardEnv.player("对手", 0, 0);
		ChallengeInfo challenge = new ChallengeInfo();
		ContestantListItem item = new ContestantListItem();
		item.setNickname("对手");
		challenge.addContestantListItem(item);
		challenge.setCost("200");
		challenge.setAward("400");
		Intent intent = new Intent().putExtra("from", "friend").putExtra("challengeInfo", challenge)
				.putExtra("img", PkServer.avatar(rival));
		GauntletInfoViewActivity letter = Robolectric.buildActivity(GauntletInfoViewActivity.class, intent).setup().get();
		assertEquals("挑战 对手", text(letter, R.id.g_head_name));
		assertEquals("花费200豆", text(letter, R.id.g_head_cost));
		assertEquals("获胜奖励400豆", text(letter, R.id.g_head_eward));

		letter.findViewById(R.id.g_mid_button).performClick();
		Intent inviteIntent = shadowOf(letter).getNextStartedActivity();
		InviteGauntletActivity invite = Robolectric.buildActivity(InviteGauntletActivity.class, inviteIntent).setup().get();
		ListView contacts = invite.findViewById(R.id.g_invite_contact);
		// Running the main looper's queued work makes the contact rows exist before getChildAt is
		// called.
		shadowOf(Looper.getMainLooper()).idle();
		contacts.getChildAt(0).performClick();
		contacts.getChildAt(2).performClick();
		// Two chosen out of a cap of six leaves four.
		assertEquals("（已邀请2好友，还可邀请4好友）", text(invite, R.id.g_invite_title));
		invite.findViewById(R.id.g_invite_ok).performClick();
		assertTrue(invite.isFinishing());
		// The invite result is handed back by hand, in the form the letter would get it from the
		// finished invite screen.
		shadowOf(letter).receiveResult(inviteIntent, shadowOf(invite).getResultCode(), shadowOf(invite).getResultIntent());
		assertEquals("已邀请2位好友", text(letter, R.id.g_mid_num));

		((EditText) letter.findViewById(R.id.et_talk)).setText("敢来应战吗？");
		letter.findViewById(R.id.btn_tiaozhan).performClick();
		Dialog ok = BoardEnv.dialogWith("战书已发出！已通知2位好友");
		// The login's 1000 beans lose the letter's cost of 200, both on the server's user and in
		// Apis.userInfo.
		assertEquals(800, me.bean);
		assertEquals("800", Apis.userInfo.getBean());
		assertEquals(me, PkServer.state.battles.values().iterator().next().owner);
		ShadowSmsManager.TextSmsParams sms = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
		// The last text goes to contact 2, the second row chosen, and carries the talk text.
		assertEquals("13800000002", sms.getDestinationAddress());
		assertEquals("敢来应战吗？", sms.getText());
		ok.findViewById(R.id.g_sendok_again).performClick();
		assertTrue(letter.isFinishing());

		Activity again = Robolectric.buildActivity(GauntletInfoViewActivity.class,
				new Intent().putExtra("from", "challenge")).setup().get();
		assertEquals("向所有玩家下战书", text(again, R.id.g_head_name));
		again.findViewById(R.id.btn_tiaozhan).performClick();
		BoardEnv.dialogWith("下战书失败！豆不足，或你已有一封进行中的战书");
		// The refused letter takes no beans.
		assertEquals(800, me.bean);
	}

	/** A letter ends a day after it was written; letters are equal by their fields and sort by time left. */
	@Test
	public void aLetterEndsADayLaterAndComparesByItsFields() {
		// Written today it ends tomorrow, yesterday today; the text knows only those two days.
		ChallengeInfo letter = new ChallengeInfo();
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 9);
		day.set(Calendar.MINUTE, 5);
		for (String end : new String[] { "明日", "今日", "明日" }) {
			letter.setCreatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(day.getTime()));
			assertEquals("最晚 " + end + "9:05结束", letter.getEndTime().toString());
			// Each pass moves the writing time back one day, so the third pass writes two days
			// ago.
			day.add(Calendar.DATE, -1);
		}

		ChallengeInfo a = new ChallengeInfo("战书", "400", "对手", "30秒", 200, new ArrayList<ContestantListItem>(), "pkmxd");
		ChallengeInfo b = new ChallengeInfo("战书", "400", "对手", "30秒", 100, new ArrayList<ContestantListItem>(), "pkmxd");
		// a and b differ only in the fifth argument, 200 against 100, yet they are equal and hash
		// alike.
		assertEquals(a, b);
		assertEquals(a.hashCode(), b.hashCode());
		// Against a letter that differs in its fourth argument, 30秒 against 45秒, a sorts first,
		// and the null list in that letter does not stop the comparison.
		assertTrue(a.compareTo(new ChallengeInfo("战书", "400", "对手", "45秒", 200, null, "pkmxd")) < 0);
	}

	/** Earlier invitees start checked; six at most, the rest locked; OK needs a choice. */
	@Test
	public void inviteKeepsEarlierInviteesAndStopsAtSix() throws Exception {
		Contacts.count = 8;
		InviteGauntletActivity empty = Robolectric.buildActivity(InviteGauntletActivity.class).setup().get();
		// With nothing chosen and no earlier invitees, OK answers with this toast.
		empty.findViewById(R.id.g_invite_ok).performClick();
		assertEquals("至少要选择一个联系人，或者点击取消", ShadowToast.getTextOfLatestToast());

		// Earlier invitees arrive as extras keyed by number, with the name as the value.
		Intent earlier = new Intent().putExtra("13800000000", "联系人0").putExtra("13800000001", "联系人1");
		InviteGauntletActivity invite = Robolectric.buildActivity(InviteGauntletActivity.class, earlier).setup().get();
		ListView contacts = invite.findViewById(R.id.g_invite_contact);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("（已邀请2好友，还可邀请4好友）", text(invite, R.id.g_invite_title));
		// Rows 2 to 5 fill the four free places, so the fifth click, on row 6, comes after the cap
		// is reached.
		for (int i = 2; i < 7; i++) {
			contacts.getChildAt(i).performClick();
		}
		assertEquals("（已邀请6好友，达到邀请上限）", text(invite, R.id.g_invite_title));
		ImageView seventh = contacts.getChildAt(6).findViewById(R.id.g_invite_check);
		// The row clicked past the cap shows the locked check image.
		assertEquals(R.drawable.check_buke, shadowOf(seventh.getBackground()).getCreatedFromResId());
		// Clicking an earlier invitee unchecks it: six minus one is five, which leaves one place.
		contacts.getChildAt(1).performClick();
		assertEquals("（已邀请5好友，还可邀请1好友）", text(invite, R.id.g_invite_title));
	}
}
