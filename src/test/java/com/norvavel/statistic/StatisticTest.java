/*
 * Robolectric tests of the statistics records. Clicking through the sample activity into
 * NextActivity must deliver six page, event and end records to AdServer in order. Statistic.record
 * with all null arguments must write each field as an empty tag. setUp starts the test environment
 * and empties AdServer.records, and records() reads them back as pipe-joined lines; both hold the
 * PkServer.state lock while they do.
 */
package com.norvavel.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cylazo.tom.pkmxd.R;
import com.cylazo.tom.pkmxd.TestEnv;
import com.norvavel.ads.AdCommonViewTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.AdServer;
import standin.PkServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticTest {
	@Before
	public void setUp() throws Exception {
		TestEnv.start();
		// This is the same lock records() takes, so the clear and the reads never overlap.
		synchronized (PkServer.state) {
			AdServer.records.clear();
		}
	}

	/** The server's records as kind|screen|appcode|name|params|tl|uids. */
	private static List<String> records() {
		List<String> list = new ArrayList<String>();
		synchronized (PkServer.state) {
			for (Map<String, String> r : AdServer.records) {
				// The time differs on each run, so it is only checked to be non-empty and is kept
				// out of the joined line.
				assertFalse(r.get("time").isEmpty());
				// The activity name loses everything up to its last dot, so
				// com.norvavel.statistic.NextActivity becomes NextActivity.
				list.add(r.get("a") + "|" + r.get("activity").replaceAll(".*\\.", "") + "|" + r.get("appcode") + "|"
						+ r.get("name") + "|" + r.get("params") + "|" + r.get("tl") + "|" + r.get("uids"));
			}
		}
		return list;
	}

	@Test
	public void theSampleRecordsItsPagesItsEventAndTheNextScreensPage() throws Exception {
		ActivityController<MyProjectActivity> sample = Robolectric.buildActivity(MyProjectActivity.class).setup();
		sample.get().findViewById(R.dimen.activity_horizontal_margin).performClick();
		sample.get().findViewById(R.dimen.activity_vertical_margin).performClick();
		Intent next = shadowOf(sample.get()).getNextStartedActivity();
		assertEquals(NextActivity.class.getName(), next.getComponent().getClassName());
		sample.pause();
		Robolectric.buildActivity(NextActivity.class, next).setup();
		// Records arrive asynchronously, so the test polls until all six are in. The end record
		// falls after the event and before NextActivity's start, matching sample.pause() coming
		// between them.
		AdCommonViewTest.waitFor(() -> records().size() == 6);
		assertEquals(Arrays.asList(
				"start|MyProjectActivity|cd0001|helloPageName1|uid=1&pid=2|tl|uids",
				"start|MyProjectActivity|cd0001|helloPageName2|fasfa=3|tl|uids",
				"start|MyProjectActivity|||||",
				"event||cd0001|helleoEvent1|fdsfasf|fdsfas|",
				"end|MyProjectActivity|||||",
				"start|NextActivity|cd0001|helleoPage2|uid=2&iss=3|tl|uids"), records());
	}

	@Test
	public void aRecordOfNullArgumentsHoldsEveryFieldEmpty() {
		String record = Statistic.record("end", null, null, null, null, null, null);
		assertFalse(record, record.contains("null"));
		for (String tag : new String[] { "activity", "appcode", "name", "params", "tl", "uids" }) {
			assertTrue(tag, record.contains("<" + tag + "></" + tag + ">"));
		}
	}
}
