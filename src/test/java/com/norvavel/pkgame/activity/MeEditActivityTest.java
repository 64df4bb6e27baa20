/*
 * Robolectric test that edits the profile on MeEditActivity, saves it, and then checks both the
 * server's user and Apis.userInfo.
 */
package com.norvavel.pkgame.activity;

import static com.norvavel.pkgame.activity.MeTests.text;
import static com.norvavel.pkgame.activity.MeTests.view;
import static com.norvavel.pkgame.activity.MeTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.norvavel.pkgame.Apis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import standin.State;

@RunWith(RobolectricTestRunner.class)
public class MeEditActivityTest {

	@Test
	public void theEditedProfileIsSavedOnTheServerAndBecomesTheUsers() throws Exception {
		State.User user = MeTests.login();
		MeEditActivity edit = Robolectric.buildActivity(MeEditActivity.class).setup().get();
		assertEquals(user.nickname, text(edit, "myself_edit_nickname"));
		((EditText) view(edit, "myself_edit_nickname")).setText("小明");
		((Spinner) view(edit, "myself_edit_sex_sp")).setSelection(1);
		// Sex position 1 is saved as the string 1.
		Spinner year = (Spinner) view(edit, "myself_edit_year_sp");
		year.setSelection(year.getCount() - 1 - 20); // twenty years ago
		((Spinner) view(edit, "myself_edit_month_sp")).setSelection(0);
		((Spinner) view(edit, "myself_edit_day_sp")).setSelection(0); // January 1st
		((EditText) view(edit, "myself_edit_phone")).setText("13800000000");
		((EditText) view(edit, "myself_edit_email")).setText("xm@example.com");
		view(edit, "myself_edit").performClick();

		// The save is answered later, so the test waits for its toast before reading the user.
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(edit.isFinishing());
		assertEquals("小明", user.nickname);
		assertEquals("1", user.sex);
		// A January 1 birthday twenty years back gives age 20 on any day of the current year, and
		// the sign 摩羯座.
		assertEquals("20", user.age);
		assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 20) + "-01-01", user.birthday);
		assertEquals("摩羯座", user.constellation);
		assertEquals("13800000000", user.mobile);
		assertEquals("xm@example.com", user.email);
		// The app's own user info takes the new name too.
		assertEquals("小明", Apis.userInfo.getNickName());
	}
}
