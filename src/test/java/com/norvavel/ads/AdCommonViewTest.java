/*
 * Tests AdCommonView against the local ad server: each view fetches an ad for its uid and provider
 * flag, shows it and tells its listener, or reports a failure. The server's ad list and its record
 * of shown ads are read and changed under PkServer.state's lock. waitFor and texts are shared with
 * PKGameTest.
 */
package com.norvavel.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylazo.tom.pkmxd.R;
import com.cylazo.tom.pkmxd.TestEnv;
import com.norvavel.ad.sdk.TomAdView;
import com.pkgame.sdk.AdCommonListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.AdServer;
import standin.PkServer;

@RunWith(RobolectricTestRunner.class)
public class AdCommonViewTest {
	private Activity activity;

	/** What a listener heard. */
	static class Heard implements AdCommonListener {
		/**
		 * Filled by the view's callbacks and polled by waitFor.
		 */
		final List<String> shown = new ArrayList<String>();
		final List<String> failed = new ArrayList<String>();

		public void onAdShown(String text) {
			shown.add(text);
		}

		public void onAdFailed(String reason) {
			failed.add(reason);
		}
	}

	@Before
	public void setUp() throws Exception {
		TestEnv.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	public static void waitFor(BooleanSupplier done) throws Exception {
		// Up to 200 rounds of 50 ms of looper time and sleep, about 10 s, before failing with
		// "timed out".
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** The texts shown under v. */
	public static List<String> texts(View v) {
		List<String> texts = new ArrayList<String>();
		// A TextView's text comes before its children's, depth first; hidden views count too.
		if (v instanceof TextView) {
			texts.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
		}
		return texts;
	}

	private static String lastShown() {
		synchronized (PkServer.state) {
			// The newest record; this throws if nothing has been shown yet.
			return AdServer.shown.get(AdServer.shown.size() - 1);
		}
	}

	@Test
	public void eachProviderShowsTheServersNextAdAndTellsTheListener() throws Exception {
		// Flag 01 must give a TomAdView as the provider view and 02 some other view.
		for (String flag : new String[] { "01", "02" }) {
			AdCommonView view = new AdCommonView(activity, "u" + flag, flag);
			Heard heard = new Heard();
			view.setAdCommonListener(heard);
			waitFor(() -> heard.shown.size() == 1);
			// The server records each shown ad as uid, ':' and the text, so uid u01 gives
			// "u01:<text>".
			assertEquals("u" + flag + ":" + heard.shown.get(0), lastShown());
			assertEquals(heard.shown, texts(view));
			View provided = ((ViewGroup) view.getChildAt(0)).getChildAt(0);
			assertEquals(flag, "01".equals(flag), provided instanceof TomAdView);
		}
	}

	@Test
	public void noUidOrAnUnknownProviderAddsNothing() throws Exception {
		// An empty uid, or the unknown flag 03, leaves the view with no children.
		for (String[] uidAndFlag : new String[][] { { "", "02" }, { "u3", "03" } }) {
			AdCommonView view = new AdCommonView(activity, uidAndFlag[0], uidAndFlag[1]);
			view.setAdCommonListener(new Heard());
			assertEquals(0, view.getChildCount());
		}
	}

	@Test
	public void aReplyWithoutAnAdTellsTheListenerItFailed() throws Exception {
		List<AdServer.Ad> ads;
		synchronized (PkServer.state) {
			// The ads are copied before clearing and put back in finally, so later tests find the
			// same list.
			ads = new ArrayList<AdServer.Ad>(AdServer.ads);
			AdServer.ads.clear();
		}
		try {
			AdCommonView view = new AdCommonView(activity, "u1", "01");
			Heard heard = new Heard();
			view.setAdCommonListener(heard);
			waitFor(() -> heard.failed.size() == 1);
			assertEquals("网络错误，请稍候重试...", heard.failed.get(0));
			assertEquals(0, texts(view).size());
		} finally {
			synchronized (PkServer.state) {
				AdServer.ads.addAll(ads);
			}
		}
	}

	@Test
	public void theDemoShowsTheLoadingAndTheExitAd() throws Exception {
		TestAdJarActivity demo = Robolectric.buildActivity(TestAdJarActivity.class).setup().get();
		// The demo uses these string resource ids as the ids of its two ad containers.
		LinearLayout loading = (LinearLayout) demo.findViewById(R.string.app_name);
		LinearLayout exit = (LinearLayout) demo.findViewById(R.string.exit_meteoroid);
		waitFor(() -> texts(loading).size() == 1 && texts(exit).size() == 1);
		for (String text : new String[] { texts(loading).get(0), texts(exit).get(0) }) {
			boolean logged = false;
			// Each text must appear in a TomAd log line with the exit ad message.
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TomAd")) {
				logged |= item.msg.equals("TestAdJarActivity exit ad shown: " + text);
			}
			assertTrue(text, logged);
		}
	}
}
