/*
 * Robolectric tests that start the game through GameDriver and play it by key presses: a kill in
 * play, hits both ways, food, platforms, the boss, lost lives, the revive offer, the shop, the
 * unpaid and paid unlock, and the hall's score upload. The helpers build on each other. stepUntil
 * bounds a run of updates, offerRevive uses it to reach the revive offer, and endRun declines that
 * offer. textY reads drawn text back from the canvas shadow. Billing starts unpaid and end
 * restores it after every test, so one test's purchases do not carry into the next.
 */
package com.cylazo.tom.pkmxd;

import static com.cylazo.tom.pkmxd.GameDriver.down;
import static com.cylazo.tom.pkmxd.GameDriver.draw;
import static com.cylazo.tom.pkmxd.GameDriver.pause;
import static com.cylazo.tom.pkmxd.GameDriver.play;
import static com.cylazo.tom.pkmxd.GameDriver.press;
import static com.cylazo.tom.pkmxd.GameDriver.step;
import static com.cylazo.tom.pkmxd.GameDriver.up;
import static com.cylazo.tom.pkmxd.GameDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.LoginTest;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import billing.Paying;

/**
 * The game: play, losing lives, the shop and the purchases, from the first screen with the keys a
 * player presses. Rule checks pause the game and run its steps themselves.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCanvasTest {

	/**
	 * Runs after each test. It ends the driver and resets billing to unpaid, which the paid test
	 * changes.
	 */
	@After
	public void end() {
		GameDriver.end();
		Paying.set(false);
	}

	@Test
	public void holdingFireInPlayKillsAnEnemy() throws Exception {
		MeteoroidActivity a = GameDriver.start();
		gameCanvas c = play(a);
		assertEquals(3, c.player.life);
		assertEquals(3, c.player.blood);
		assertEquals(0, c.player.mode);
		assertNotNull(c.weather.thread);
		assertTrue(c.music.isPlaying);

		down(a, KeyEvent.KEYCODE_DPAD_CENTER);
		// Fire is held down, not pressed once, so the game goes on shooting until waitFor sees a
		// kill.
		waitFor("a kill", () -> c.kill_number > 0);
		up(a, KeyEvent.KEYCODE_DPAD_CENTER);
	}

	@Test
	public void shotsAndEnemiesWearEachOtherDown() throws Exception {
		gameCanvas c = play(GameDriver.start());
		pause();
		Hero p = c.player;
		// A single foe of type 13, placed 60 px to the right of the player at y 174; the next line
		// checks that it starts with 10 blood.
		Enemy foe = new Enemy(c.imgEnemy, 32, 32, p.getX() + 60, 174, 13);
		assertEquals(10, foe.blood);
		foe.born();
		// The checks below count on this foe being the only enemy, with spawnCount at -10000 and
		// fire held on every update.
		c.enemy = new Enemy[] { foe, null, null, null, null };
		c.spawnCount = -10000;
		c.keyHeld = gameCanvas.K_FIRE;

		// stepUntil allows up to 500 updates. The first shot takes the foe from 10 to 9 blood and
		// sets hurt.
		stepUntil(c, "a hit", () -> foe.blood < 10);
		assertEquals(9, foe.blood);
		assertTrue(foe.hurt);
		// Left alone, the foe reaches the player, and the first hit costs 2 of his 3 blood.
		stepUntil(c, "the foe at the player", () -> p.blood < 3);
		assertEquals(1, p.blood);
		// At 1 blood the next shot kills the foe. After death its blood reads 2 and canBorn is
		// true, unlike the boss below.
		foe.blood = 1;
		stepUntil(c, "the foe's death", () -> !foe.visable);
		assertEquals(1, c.kill_number);
		assertEquals(2, foe.blood);
		assertTrue(foe.canBorn);

		// Food: the golden one gives a life.
		c.food[0] = new Food(c.imgFood, 16, 16, p.getX(), gameCanvas.GROUND - 16, 4);
		c.food[0].born();
		// The food lies on the ground at the player's x, so one update picks it up: life rises by
		// one and the food is marked die.
		int life = p.life;
		step(c, 1);
		assertEquals(life + 1, p.life);
		assertTrue(c.food[0].die);

		// The platform carries the player standing on it.
		AnimateTile t = c.tile[0];
		// The player is set 10 px into the tile with his feet on its top. After three more updates
		// his offset from the tile and his height on it are unchanged.
		p.setPosition(t.getX() + 10, t.getY() - p.getHeight());
		step(c, 1);
		assertTrue(t.onAnimateTile);
		int dx = p.getX() - t.getX();
		step(c, 3);
		assertEquals(dx, p.getX() - t.getX());
		assertEquals(t.getY() - p.getHeight(), p.getY());

		// The boss dies for good and ends the run.
		p.setPosition(40, gameCanvas.GROUND - p.getHeight());
		p.blood = 3;
		// A type 17 boss starts at 100 blood. Set to 1 blood with fire still held, it dies, the
		// run ends in ST_OVER with won set, and canBorn stays false.
		Enemy boss = new Enemy(c.imgBoss, 48, 48, 100, gameCanvas.GROUND - 48, 17);
		assertEquals(100, boss.blood);
		boss.born();
		boss.blood = 1;
		c.enemy[4] = boss;
		stepUntil(c, "the boss's death", () -> c.gameState != gameCanvas.ST_PLAY);
		assertEquals(gameCanvas.ST_OVER, c.gameState);
		assertTrue(c.won);
		assertFalse(boss.canBorn);
		// Two kills in all: the first foe and the boss.
		assertEquals(2, c.kill_number);
	}

	@Test
	public void losingAllBloodCostsALifeAndTheLastOneEndsTheRun() throws Exception {
		MeteoroidActivity a = GameDriver.start();
		gameCanvas c = play(a);
		pause();
		Hero p = c.player;
		// With no blood the hero falls (mode 1), and reviveX records the x where he fell.
		c.spawnCount = -10000;
		p.blood = 0;
		stepUntil(c, "the fall", () -> p.mode == 1);
		assertEquals(p.getX(), c.reviveX);
		// Losing a life refills blood to 3, resets mode to 0 and puts the hero back at reviveX
		// with y -30.
		stepUntil(c, "a life lost", () -> p.life < 3);
		assertEquals(2, p.life);
		assertEquals(3, p.blood);
		assertEquals(0, p.mode);
		assertEquals(c.reviveX, p.getX());
		assertEquals(-30, p.getY());

		// On the last life the offer shows with life at 0. The first centre press must leave the
		// game unpaused; soft right then declines and ends the run, and centre on the over screen
		// returns to the menu.
		p.life = 1;
		p.blood = 0;
		stepUntil(c, "the revive offer", () -> c.gameState == gameCanvas.ST_REVIVE);
		assertEquals(0, p.life);
		press(a, KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(gameCanvas.paused);
		press(a, KeyEvent.KEYCODE_SOFT_RIGHT);
		assertEquals(gameCanvas.ST_OVER, c.gameState);
		press(a, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(gameCanvas.ST_MENU, c.gameState);
	}

	@Test
	public void pkEntryOpensTheHallAndAMatchUploadsItsScoreOrSaysItCannot() throws Exception {
		TestEnv.start();
		MeteoroidActivity a = GameDriver.start();
		gameCanvas c = Game.instance.canvas;
		// Down and then centre on the first screen pick the PK entry; nextStarted reads the
		// activity that choice starts.
		press(a, KeyEvent.KEYCODE_DPAD_DOWN);
		press(a, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals("com.norvavel.pkgame.activity.PKMainTabHostActivity", nextStarted().getComponent().getClassName());

		LoginTest.login(new boolean[2]);
		// Cleared so the wait below sees only this match's upload; the score screen then gets the
		// kill count as its "score" extra.
		Apis.getInstance().uploadReturnInfo = null;
		Apis.getInstance().startGame();
		waitFor("the match", () -> c.gameState == gameCanvas.ST_PLAY);
		endRun(a, c, 7);
		waitFor("the upload", () -> Apis.getInstance().uploadReturnInfo != null);
		assertEquals("7", nextStarted().getStringExtra("score"));

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, a match ends in a toast saying the score upload failed. The
		// centre press leaves the over screen first.
		shadowOf(cm).setActiveNetworkInfo(null);
		press(a, KeyEvent.KEYCODE_DPAD_CENTER);
		Apis.getInstance().startGame();
		waitFor("the match", () -> c.gameState == gameCanvas.ST_PLAY);
		endRun(a, c, 3);
		waitFor("the no-network message", () -> "无法连接网络，上传积分失败。".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Intent nextStarted() throws Exception {
		// Waits for Robolectric to record a started activity, then removes it from the queue, so
		// each call consumes exactly one start.
		waitFor("an activity", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void shopShowsItsItemsScrollsAndUnpaidBuysNothing() throws Exception {
		MeteoroidActivity a = GameDriver.start();
		gameCanvas c = play(a);
		// Soft left in play opens the shop with its first item drawn. Right moves to index 1, and
		// two down presses draw 【升级】 higher, which shows the list scrolls.
		press(a, KeyEvent.KEYCODE_SOFT_LEFT);
		assertEquals(gameCanvas.ST_SHOP, c.gameState);
		assertTrue(textY(draw(a), "【命匙】") > 0);
		press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(1, c.shopIndex);
		float y = textY(draw(a), "【升级】");
		press(a, KeyEvent.KEYCODE_DPAD_DOWN);
		press(a, KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(textY(draw(a), "【升级】") < y);

		int life = c.player.life;
		// Centre buys with billing unpaid: the payment fails with a toast, play resumes, life is
		// unchanged and the sms_buyYJ fee stays incomplete.
		press(a, KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor("the payment", () -> !c.paying);
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(gameCanvas.ST_PLAY, c.gameState);
		assertEquals(life, c.player.life);
		assertFalse(c.sms_buyYJ.isComplete());
	}

	@Test
	public void unpaidUnlockEndsTheTrialAndUnpaidReviveStartsOver() throws Exception {
		MeteoroidActivity a = GameDriver.start();
		gameCanvas c = play(a);
		pause();
		// At STAGE_KILLS one update brings the key screen. Two centre presses try the unlock,
		// which fails unpaid and ends the trial run.
		c.kill_number = gameCanvas.STAGE_KILLS;
		step(c, 1);
		assertEquals(gameCanvas.ST_KEY, c.gameState);
		press(a, KeyEvent.KEYCODE_DPAD_CENTER);
		press(a, KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor("the end of the trial", () -> c.gameState == gameCanvas.ST_OVER && !c.paying);
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(c.sms_start.isComplete());

		// In a new run, taking the revive offer unpaid starts over with a different hero object, 3
		// lives and no kills.
		press(a, KeyEvent.KEYCODE_DPAD_CENTER);
		play(a);
		Hero p = offerRevive(a, c);
		press(a, KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor("a new run", () -> c.gameState == gameCanvas.ST_PLAY && c.player != p);
		assertEquals(3, c.player.life);
		assertEquals(0, c.kill_number);
	}

	@Test
	public void paidUnlockUpgradeAndReviveAreKept() throws Exception {
		// With billing paid, the same unlock reaches stage 2, where enemy slot 4 holds type 17,
		// and a fresh SmsFee for sms_start reads complete.
		Paying.set(true);
		MeteoroidActivity a = GameDriver.start();
		gameCanvas c = play(a);
		pause();
		c.kill_number = gameCanvas.STAGE_KILLS;
		step(c, 1);
		press(a, KeyEvent.KEYCODE_DPAD_CENTER);
		press(a, KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor("the second stage", () -> c.stage == 2);
		assertEquals(17, c.enemy[4].type);
		assertTrue(new SmsFee("sms_start", 1).isComplete());

		// A paid revive keeps the same hero at 1 life, full blood and mode 0. After the paid
		// upgrade he has 5 lives, and the next revive gives back 5.
		Hero p = offerRevive(a, c);
		press(a, KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor("the revive", () -> c.gameState == gameCanvas.ST_PLAY && !c.paying);
		assertEquals(1, p.life);
		assertEquals(3, p.blood);
		assertEquals(0, p.mode);

		press(a, KeyEvent.KEYCODE_SOFT_LEFT);
		press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
		press(a, KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor("the upgrade", () -> c.gameState == gameCanvas.ST_PLAY && !c.paying);
		assertEquals(5, p.life);
		assertTrue(new SmsFee("sms_buyYJ", 1).isComplete());

		offerRevive(a, c);
		press(a, KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor("the revive", () -> c.gameState == gameCanvas.ST_PLAY && !c.paying);
		assertEquals(5, p.life);
	}

	/** Takes the player's last life; the revive offer shows and takes keys. */
	private static Hero offerRevive(MeteoroidActivity a, gameCanvas c) throws Exception {
		// Puts the hero on his last life with no blood and steps to the offer. The centre press is
		// the offer's first key, so the caller picks the next one: centre to take the offer, soft
		// right to decline it.
		pause();
		Hero p = c.player;
		p.life = 1;
		p.blood = 0;
		stepUntil(c, "the revive offer", () -> c.gameState == gameCanvas.ST_REVIVE);
		press(a, KeyEvent.KEYCODE_DPAD_CENTER);
		return p;
	}

	/** Ends the run with the score kills: the revive offer, declined. */
	private static void endRun(MeteoroidActivity a, gameCanvas c, int kills) throws Exception {
		// kill_number is the score sent up, as the "7" score extra checks.
		c.kill_number = kills;
		offerRevive(a, c);
		press(a, KeyEvent.KEYCODE_SOFT_RIGHT);
		assertEquals(gameCanvas.ST_OVER, c.gameState);
	}

	private static void stepUntil(gameCanvas c, String what, BooleanSupplier done) {
		// Fails with the message what after 500 updates, so a rule that never fires cannot hang
		// the test.
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue(what, i < 500);
			c.update();
		}
	}

	/** Where the text was drawn last, or -1000. */
	private static float textY(Canvas canvas, String text) {
		ShadowLegacyCanvas shadow = Shadow.extract(canvas);
		// Scans all drawn text and keeps the y of the last match; -1000 means the text was not
		// drawn.
		float y = -1000;
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			ShadowCanvas.TextHistoryEvent e = shadow.getDrawnTextEvent(i);
			if (text.equals(e.text)) {
				y = e.y;
			}
		}
		return y;
	}
}
