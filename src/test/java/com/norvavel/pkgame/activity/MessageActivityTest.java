/*
 * Checks the message screens end to end. An arena that has ended with the logged-in user in it
 * leads the server to produce a result message, which MessageActivity stores in the local database
 * and lists. The message then opens in MessageDetailsActivity, both from its row and from a caller
 * that names no message. The test reads the database only after the list's loading view has gone.
 */
package com.norvavel.pkgame.activity;

import static com.norvavel.pkgame.activity.MeTests.text;
import static com.norvavel.pkgame.activity.MeTests.view;
import static com.norvavel.pkgame.activity.MeTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.vo.MessageInfo;
import com.norvavel.pkgame.sqlite.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.PkServer;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	@Test
	public void theServersMessagesAreStoredListedAndOpenInDetail() throws Exception {
		State.User user = MeTests.login();
		State.User owner = PkServer.state.userOfDevice("message-owner");
		// Requests reach PkServer's shared state from background threads, so the arena is built,
		// joined and ended under the state's lock.
		synchronized (PkServer.state) {
			// The arena has a stake of 200 and lasts 3600000 ms, one hour. The endTime set below
			// overrides that, so the arena counts as already over.
			State.Battle b = PkServer.state.newBattle(owner, 200, 3600000);
			PkServer.state.join(b, user).score = 500;
			b.endTime = System.currentTimeMillis() - 1;
		}
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		// The loading view textView1 turning GONE is taken as the end of loading. Only after that
		// is the database read.
		waitFor(() -> view(messages, "textView1").getVisibility() == View.GONE);
		// Index 0 of queryMessages is taken as the newest message.
		MessageInfo newest = DBHelper.getInstance(messages).queryMessages().get(0);
		assertEquals("擂台结果", newest.getName());
		assertTrue(newest.getInfo(), newest.getInfo().contains(owner.nickname + "的擂台获得第1名"));

		ListView list = (ListView) view(messages, "listView1");
		// Robolectric lays out no list rows by itself. populateItems builds the adapter's views so
		// row 0 can be read and clicked.
		shadowOf(list).populateItems();
		assertEquals(newest.getInfo(), text(list.getChildAt(0).findViewById(Apis.getResIdNew("id", "content"))));
		shadowOf(list).performItemClick(0);
		// The click only records the Intent, so the details activity is built from it by hand.
		Intent detail = shadowOf(messages).getNextStartedActivity();
		MessageDetailsActivity details = Robolectric.buildActivity(MessageDetailsActivity.class, detail).setup().get();
		assertEquals(newest.getName(), text(details, "title"));
		assertEquals(newest.getInfo(), text(details, "content"));
		assertEquals(newest.getDays(), text(details, "time"));
		view(details, "tv_left").performClick();
		assertTrue(details.isFinishing());

		// Another caller (an activity banner) names no message: the details come from "903003".
		MessageDetailsActivity latest = Robolectric.buildActivity(MessageDetailsActivity.class,
				new Intent().putExtra("from", "c35")).setup().get();
		// The details load in the background, so the content is polled rather than read at once.
		waitFor(() -> newest.getInfo().equals(text(latest, "content")));
	}
}
