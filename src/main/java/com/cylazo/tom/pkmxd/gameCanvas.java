/*
 * Runs a side-view fight on a fixed ground line. A background thread calls update every 50 ms,
 * which advances either the loading countdown or one play step, then repaints; paint only reads
 * the state those steps leave. Key events set bits in keyHeld, kept while a key is down, and
 * keyLatch, cleared after each step, so a press shorter than one step still counts once. gameState
 * chooses both what a step does and what keys mean. Static w, h, lastFillColor and paused are
 * shared with AlphaRect, and startApp must run before the thread or paint can use the images, fees
 * and music.
 */
package com.cylazo.tom.pkmxd;

import game.Sprite;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game, on a 240x320 screen: the player fights the enemies that walk in from both sides. The
 * first stage is free; after STAGE_KILLS kills the second stage, with the boss, needs the unlock
 * (sms_start). One thread runs the game every 50 ms; paint only draws.
 */
public class gameCanvas extends Canvas implements Runnable {

	/**
	 * Set in the constructor, so AlphaRect, which reads them once when its class loads, must first
	 * load after a gameCanvas exists, or its buffer is sized from zeros.
	 */
	static int w, h;
	/** The last colour AlphaRect filled its buffer with. */
	static int lastFillColor;
	/** The game is paused: a system or payment dialog came over it. A key goes on. */
	static boolean paused;

	/**
	 * ST_LOADING lasts ten steps and then switches to loadNext; paint draws the play scene for
	 * ST_PLAY, ST_REVIVE and ST_KEY, the last two with a dialog on top.
	 */
	static final int ST_MENU = 0, ST_LOADING = 1, ST_PLAY = 5, ST_REVIVE = 6, ST_KEY = 7, ST_SHOP = 8, ST_OVER = 9;
	/**
	 * The y where sprites rest their bottom edge; the earth strip runs to GROUND+20 and the status
	 * area fills the rest of the screen.
	 */
	static final int GROUND = 206;
	/**
	 * Reaching this count in stage 1 either brings the boss or stops the game in ST_KEY.
	 */
	static final int STAGE_KILLS = 10;
	/** J2ME soft keys. */
	static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;
	/** Game actions as bits of the keys held. */
	static final int K_UP = 1, K_LEFT = 2, K_RIGHT = 4, K_FIRE = 8;
	/** The shop's items: the Game.sms purchase and its text. */
	static final int[] SHOP_SMS = { 0, 2 };
	/**
	 * Indexed by shopIndex, which only toggles between 0 and 1.
	 */
	static final String[] SHOP_TEXT = {
			"【命匙】|开启全部关卡。|试玩只有第一关：消灭10个敌人后，|需要命匙才能进入第二关，挑战最终首领。|开启一次，永久有效。||操作：|方向键左右移动，上键跳跃，|中键（5键）发射火球，|左软键打开商店。",
			"【升级】|生命立即变为5条，|以后每次复活都有5条生命。|升级一次，永久有效。||小提示：|吃到食物可以补血，|金色食物增加一条生命。|首领有100点血，|要不停地发射火球。" };

	/**
	 * Set by startApp and cleared by quitApp; paint draws nothing unless it points to this canvas.
	 */
	private static gameCanvas instance;

	int gameState = ST_MENU;
	/** A payment is under way; keys wait for its end. */
	boolean paying;
	/** Where the player lost his blood: he comes back there, from above. */
	int reviveX;
	/** Frames of the player's fall after his blood is gone. */
	int fallCount;
	SmsFee sms_start, sms_buyYJ;
	Hero player;
	Enemy[] enemy;
	Fire[] fire;
	Food[] food;
	/**
	 * A type 0 tile is the moving platform the player can stand on; any other type only animates.
	 */
	AnimateTile[] tile;
	ParticleSystem weather;
	Music music;
	DrawSMS drawSMS;
	Image[] shop;
	int kill_number;
	int stage;
	boolean pkMatch, won;
	int menuIndex, shopIndex;
	/**
	 * loadNext, loadType and loadCount drive ST_LOADING; spawnCount counts steps to the next spawn
	 * and spawned alternates the side; fireCount is the shot cooldown; tick counts steps and paces
	 * the animations.
	 */
	int loadNext, loadType, loadCount, spawnCount, spawned, fireCount, tick;
	int keyHeld, keyLatch;
	Image imgTitle, imgHero, imgEnemy, imgBoss, imgFire, imgFood, imgTile, imgWater;
	String[] menuText;
	Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	Font bigFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
	/**
	 * Written by quitApp on another thread and read by the game loop, so volatile makes the stop
	 * visible to it.
	 */
	volatile boolean running;
	Thread thread;

	public gameCanvas() {
		w = getWidth();
		h = getHeight();
		paused = false;
	}

	void startApp() {
		instance = this;
		imgTitle = Tool.getImage("/title.png");
		imgHero = Tool.getImage("/hero.png");
		imgEnemy = Tool.getImage("/enemy.png");
		imgBoss = Tool.getImage("/boss.png");
		imgFire = Tool.getImage("/fire.png");
		imgFood = Tool.getImage("/food.png");
		imgTile = Tool.getImage("/tile.png");
		imgWater = Tool.getImage("/water.png");
		// Selected images first, then the unselected ones.
		shop = new Image[] { Tool.getImage("/shop_key_on.png"), Tool.getImage("/shop_up_on.png"),
				Tool.getImage("/shop_key.png"), Tool.getImage("/shop_up.png") };
		// menuIndex toggles with ^= 1, so the menu must keep exactly two entries.
		menuText = new String[] { "开始游戏", Game.instance.arenaText };
		sms_start = new SmsFee("sms_start", 1);
		sms_buyYJ = new SmsFee("sms_buyYJ", 1);
		Music.music_vol = 60;
		music = new Music("/bg.mid");
		Display.getDisplay(Game.instance).setCurrent(this);
		running = true;
		// Started only after every field run reads is set, since run may step and repaint at once.
		thread = new Thread(this);
		thread.start();
	}

	public void run() {
		while (running) {
			// While paused the loop keeps repainting but never steps the game, so the pause banner
			// shows and nothing moves.
			if (paused) {
				music.pauseMusic();
				if (weather != null) {
					weather.close();
				}
			} else {
				music.playMusic();
				update();
			}
			repaint();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
	}

	/** One step of the game. */
	void update() {
		tick++;
		if (gameState == ST_LOADING) {
			// A new run is built on the first loading step only, and only for type 1; after ten
			// steps the state becomes loadNext.
			if (++loadCount == 1 && loadType == 1) {
				newRun();
			}
			if (loadCount >= 10) {
				gameState = loadNext;
			}
		} else if (gameState == ST_PLAY) {
			play();
		}
		if (weather != null) {
			if (gameState == ST_PLAY) {
				weather.open();
			} else {
				weather.close();
			}
		}
		// Cleared after the step has read it, so a press caught between steps acts in exactly the
		// next step that runs, even if the key is already up.
		keyLatch = 0;
	}

	void newRun() {
		kill_number = 0;
		stage = 1;
		won = false;
		spawnCount = 0;
		spawned = 0;
		fallCount = 0;
		player = new Hero(imgHero, 24, 32);
		player.setPosition(40, GROUND - 32);
		reviveX = 40;
		// The fifth slot stays null until stage 2 puts the boss there, which is why the enemy
		// loops check for null.
		enemy = new Enemy[5];
		// The last place is the boss's.
		for (int i = 0; i < 4; i++) {
			enemy[i] = new Enemy(imgEnemy, 32, 32, 160, 174, 10 + Tool.getRnd(7));
		}
		fire = new Fire[5];
		for (int i = 0; i < fire.length; i++) {
			fire[i] = new Fire(imgFire, 8, 4);
		}
		food = new Food[3];
		tile = new AnimateTile[] { new AnimateTile(imgTile, 120, 160, 0), new AnimateTile(imgWater, 32, 12, 180, GROUND, 1) };
		for (AnimateTile t : tile) {
			t.born();
		}
		if (weather != null) {
			weather.close();
		}
		// Any earlier weather is closed first so only one runs.
		weather = new ParticleSystem(Tool.getRnd(2));
	}

	private boolean key(int k) {
		return ((keyHeld | keyLatch) & k) != 0;
	}

	private void play() {
		Hero p = player;
		// The platform goes 32 steps right and 32 back, carrying the player standing on it.
		for (AnimateTile t : tile) {
			if (t.type == 0) {
				// moveCount is read before it drops: values 32 down to 1 move right, 0 down to -31
				// move left, and at -32 it resets to 32, giving 32 steps each way.
				int dx = t.moveCount > 0 ? 1 : -1;
				t.move(dx, 0);
				if (--t.moveCount <= -32) {
					t.moveCount = 32;
				}
				// onAnimateTile comes from the previous step's landing check, so a rider is
				// carried with the platform.
				if (t.onAnimateTile) {
					p.move(dx, 0);
				}
			} else if (tick % 4 == 0) {
				t.nextFrame();
			}
		}
		if (p.mode == 0) {
			if (key(K_LEFT)) {
				p.move(-4, 0);
				p.left = true;
			}
			if (key(K_RIGHT)) {
				p.move(4, 0);
				p.left = false;
			}
			if (key(K_UP) && p.onGround) {
				p.vy = -10;
			}
			if (fireCount > 0) {
				fireCount--;
			} else if (key(K_FIRE)) {
				shoot();
			}
			if (p.hurtCount > 0) {
				p.hurtCount--;
			}
			// Walking alternates frames 1 and 0 every two steps; frame 2 is kept for the fall.
			p.setFrame(p.onGround && key(K_LEFT | K_RIGHT) ? 1 - (tick >> 1 & 1) : 0);
			p.setTransform(p.left ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE);
		}
		p.setPosition(Math.max(0, Math.min(w - p.getWidth(), p.getX())), p.getY());
		// Gravity adds 1 per step, capped at 8: a jump sets vy to -10, which here becomes -9, so
		// the player rises 9+8+...+1 = 45 pixels before falling.
		p.vy = Math.min(p.vy + 1, 8);
		p.move(0, p.vy);
		// Cleared every step; only the ground or a platform landing sets it again.
		p.onGround = false;
		if (p.getY() + p.getHeight() >= GROUND) {
			p.setPosition(p.getX(), GROUND - p.getHeight());
			p.vy = 0;
			p.onGround = true;
		}
		for (AnimateTile t : tile) {
			t.onAnimateTile = false;
			// Lands only while falling or still and only if the player's bottom before this step's
			// move was at or above the platform top, so jumping up through it from below doesn't
			// snap onto it.
			if (t.type == 0 && t.visable && p.vy >= 0 && p.collidesWith(t, false)
					&& p.getY() + p.getHeight() - p.vy <= t.getY()) {
				p.setPosition(p.getX(), t.getY() - p.getHeight());
				p.vy = 0;
				p.onGround = true;
				t.onAnimateTile = true;
			}
		}

		for (Fire f : fire) {
			if (f.die) {
				continue;
			}
			f.move(f.left ? -f.xSpeed : f.xSpeed, f.ySpeed);
			if (f.getX() < -8 || f.getX() > w) {
				f.killed();
				continue;
			}
			for (Enemy e : enemy) {
				// The break lets each shot hit at most one enemy.
				if (e != null && e.visable && e.blood > 0 && f.collidesWith(e, false)) {
					e.blood--;
					e.hurt = true;
					e.hurtCount = 3;
					f.killed();
					break;
				}
			}
		}

		// A new enemy every 30 steps, from the right and the left in turn.
		if (++spawnCount >= 30) {
			// Only the first four slots spawn, never the boss's; spawnCount keeps growing while
			// all four are busy, so a slot freed later spawns on the very next step.
			for (int i = 0; i < 4; i++) {
				Enemy e = enemy[i];
				if (!e.visable && e.canBorn) {
					spawnCount = 0;
					// An even spawned count comes from the right edge walking left, an odd one
					// from just off the left edge walking right.
					e.dir = (spawned++ & 1) == 0 ? -1 : 1;
					e.setPosition(e.dir < 0 ? w : -e.getWidth(), GROUND - e.getHeight());
					e.born();
					break;
				}
			}
		}
		for (Enemy e : enemy) {
			if (e == null || !e.visable) {
				continue;
			}
			// A beaten enemy shows frame 2 for dieCount steps before it counts as a kill; food
			// drops when Tool.getRnd(3) returns 0.
			if (e.blood <= 0) {
				e.setFrame(2);
				if (--e.dieCount <= 0) {
					kill_number++;
					if (Tool.getRnd(3) == 0) {
						drop(e);
					}
					// Type 17 is the boss; beating it ends the run as won, and the return skips
					// the rest of the step.
					if (e.type == 17) {
						e.killed();
						won = true;
						gameOver();
						return;
					}
					e.reborn();
				}
				continue;
			}
			if (e.hurt && --e.hurtCount <= 0) {
				e.hurt = false;
			}
			if (--e.moveCount <= 0) {
				e.moveCount = 8;
				e.dir = p.getX() < e.getX() ? -1 : 1;
			}
			// Every 8 steps enemies turn toward the player; the boss walks 1 pixel per step,
			// others 2.
			e.move(e.dir * (e.type == 17 ? 1 : 2), 0);
			e.setFrame(e.hurt ? 2 : tick >> 2 & 1);
			e.setTransform(e.dir < 0 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE);
			if (e.attack > 0) {
				e.attack--;
			} else if (p.mode == 0 && p.hurtCount == 0 && e.collidesWith(p, false)) {
				p.blood -= e.damage;
				p.hurtCount = 20;
				// After a hit the enemy backs off for a while.
				e.attack = 10;
				e.dir = -e.dir;
				e.moveCount = 8;
			}
		}

		for (Food f : food) {
			if (f != null && !f.die && p.mode == 0 && f.collidesWith(p, false)) {
				// Effect 0 refills blood to 3, effect 1 adds one up to 3, any other effect adds a
				// life.
				if (f.effect == 0) {
					p.blood = 3;
				} else if (f.effect == 1) {
					p.blood = Math.min(3, p.blood + 1);
				} else {
					p.life++;
				}
				f.killed();
			}
		}

		if (p.mode == 0 && p.blood <= 0) {
			p.mode = 1;
			fallCount = 0;
			reviveX = p.getX();
		}
		if (p.mode == 1) {
			p.setFrame(2);
			// After 20 falling steps a life is spent; if any remain the player drops back in at
			// reviveX from y -30 with full blood and 40 safe steps, else the revive dialog opens.
			if (++fallCount >= 20) {
				if (--p.life > 0) {
					p.blood = 3;
					p.mode = 0;
					fallCount = 0;
					p.hurtCount = 40;
					p.setPosition(reviveX, -30);
				} else {
					drawSMS = new DrawSMS(w, h);
					gameState = ST_REVIVE;
				}
			}
		}

		// Checked every step in stage 1, so after the ST_KEY dialog returns to ST_PLAY it runs
		// again and brings the boss if sms_start now reports complete.
		if (stage == 1 && kill_number >= STAGE_KILLS) {
			if (sms_start.isComplete()) {
				stage = 2;
				enemy[4] = new Enemy(imgBoss, 48, 48, w, GROUND - 48, 17);
				enemy[4].dir = -1;
				enemy[4].born();
			} else {
				drawSMS = new DrawSMS(w, h);
				gameState = ST_KEY;
			}
		}
	}

	private void shoot() {
		for (Fire f : fire) {
			if (f.die) {
				f.left = player.left;
				// A shot starts just past the player's facing edge; fireCount 4 lets one shot fire
				// at most every five steps, and with all five shots in flight nothing fires.
				f.born(player.left ? player.getX() - 8 : player.getX() + player.getWidth(), player.getY() + 12);
				fireCount = 4;
				return;
			}
		}
	}

	private void drop(Enemy e) {
		for (int i = 0; i < food.length; i++) {
			if (food[i] == null || food[i].die) {
				// Takes the first empty or spent slot, centred under the enemy on the ground; with
				// all three in use nothing drops.
				food[i] = new Food(imgFood, 16, 16, e.getX() + e.getWidth() / 2 - 8, GROUND - 16, Tool.getRnd(5));
				food[i].born();
				return;
			}
		}
	}

	/** The run is over: the score shows, and a PK match's score goes up. */
	void gameOver() {
		gameState = ST_OVER;
		if (pkMatch) {
			// Cleared first so a match's score goes up only once.
			pkMatch = false;
			if (MeteoroidActivity.IsHaveInternet()) {
				Game.instance.submitScore(kill_number);
			} else {
				Game.instance.showUploadFailed();
			}
		}
	}

	/** The PK platform starts a match. */
	void goGame() {
		pkMatch = true;
		goLoading(ST_PLAY, 1);
	}

	/** The unlock is paid: play on. */
	void goGame2() {
		gameState = ST_PLAY;
	}

	/** The unlock is not paid: at the end of the free stage, the run ends. */
	void goFail() {
		// Does nothing once the state has left ST_KEY.
		if (gameState == ST_KEY) {
			gameOver();
		}
	}

	/** Shows the loading screen, then goes to state next; type 1 starts a new run. */
	void goLoading(int next, int type) {
		loadNext = next;
		loadType = type;
		loadCount = 0;
		gameState = ST_LOADING;
	}

	private void pay(int which) {
		// keyPressed ignores every key while paying is true.
		paying = true;
		Game.instance.sms(which);
	}

	private static int bit(int action) {
		// Actions other than these four give 0, so they change neither key mask.
		return action == UP ? K_UP : action == LEFT ? K_LEFT : action == RIGHT ? K_RIGHT : action == FIRE ? K_FIRE : 0;
	}

	protected void keyPressed(int keyCode) {
		if (paying) {
			return;
		}
		if (paused) {
			paused = false;
			// The key that ends a pause is used up and does nothing else.
			return;
		}
		int action = getGameAction(keyCode);
		keyHeld |= bit(action);
		keyLatch |= bit(action);
		// Confirm is either the fire action or the left soft key.
		boolean ok = action == FIRE || keyCode == SOFT_LEFT;
		switch (gameState) {
		case ST_MENU:
			if (action == UP || action == DOWN) {
				menuIndex ^= 1;
			} else if (ok && menuIndex == 0) {
				goLoading(ST_PLAY, 1);
			} else if (ok) {
				Game.instance.startMyGame();
			}
			break;
		case ST_PLAY:
			// Opening the shop stops play, since update runs play only in ST_PLAY.
			if (keyCode == SOFT_LEFT) {
				shopIndex = 0;
				drawSMS = new DrawSMS(w, h);
				gameState = ST_SHOP;
			}
			break;
		case ST_SHOP:
			if (action == LEFT || action == RIGHT) {
				shopIndex ^= 1;
				drawSMS = new DrawSMS(w, h);
			} else if (action == UP || action == DOWN) {
				drawSMS.smsMove(keyCode);
			} else if (ok) {
				pay(SHOP_SMS[shopIndex]);
			} else if (keyCode == SOFT_RIGHT) {
				gameState = ST_PLAY;
			}
			break;
		case ST_REVIVE:
			if (ok) {
				pay(1);
			} else if (keyCode == SOFT_RIGHT) {
				gameOver();
			}
			break;
		case ST_KEY:
			if (ok) {
				pay(0);
			} else if (keyCode == SOFT_RIGHT) {
				goFail();
			}
			break;
		case ST_OVER:
			gameState = ST_MENU;
			break;
		}
	}

	protected void keyReleased(int keyCode) {
		// Only the held bit is cleared; a latched press still acts in the next step.
		keyHeld &= ~bit(getGameAction(keyCode));
	}

	/** Pauses the game and its music until a key or the host goes on. */
	protected void hideNotify() {
		paused = true;
		music.pauseMusic();
		if (weather != null) {
			weather.close();
		}
	}

	/** Stops the game's thread and lets go of its music and weather. */
	static void quitApp() {
		gameCanvas c = instance;
		if (c == null) {
			return;
		}
		// Cleared first, so paint stops drawing and a second call returns at once.
		instance = null;
		c.running = false;
		c.thread.interrupt();
		try {
			// Waits up to a second for the loop to leave its step before the weather and music it
			// uses are closed.
			c.thread.join(1000);
		} catch (InterruptedException e) {
		}
		if (c.weather != null) {
			c.weather.close();
		}
		c.music.destroyMusic();
	}

	protected void paint(Graphics g) {
		if (instance != this) {
			return;
		}
		switch (gameState) {
		case ST_MENU:
			g.setColor(0x102040);
			g.fillRect(0, 0, w, h);
			g.drawImage(imgTitle, w / 2, 40, Graphics.TOP | Graphics.HCENTER);
			g.setFont(bigFont);
			for (int i = 0; i < menuText.length; i++) {
				g.setColor(i == menuIndex ? 0xffff00 : 0xffffff);
				g.drawString(menuText[i], w / 2, 170 + i * 36, Graphics.TOP | Graphics.HCENTER);
			}
			break;
		case ST_LOADING:
			g.setColor(0);
			g.fillRect(0, 0, w, h);
			g.setColor(0xffffff);
			g.drawString("加载中…", w / 2, h / 2 - 30, Graphics.TOP | Graphics.HCENTER);
			g.drawRect(40, h / 2, w - 80, 8);
			// Multiplying before dividing keeps the fraction: with w 240 and loadCount 5 the bar
			// is 160*5/10 = 80 pixels.
			g.fillRect(40, h / 2, (w - 80) * loadCount / 10, 8);
			break;
		case ST_SHOP:
			g.setFont(smallFont);
			drawSMS.drawShop(g, shop, SHOP_TEXT[shopIndex], shopIndex, 2);
			softKeys(g, "确定", "返回");
			break;
		case ST_OVER:
			g.setColor(0);
			g.fillRect(0, 0, w, h);
			g.setFont(bigFont);
			g.setColor(0xffffff);
			g.drawString(won ? "恭喜通关" : "游戏结束", w / 2, 100, Graphics.TOP | Graphics.HCENTER);
			g.drawString("杀敌 " + kill_number, w / 2, 150, Graphics.TOP | Graphics.HCENTER);
			g.setFont(smallFont);
			g.drawString("按任意键返回", w / 2, 220, Graphics.TOP | Graphics.HCENTER);
			break;
		default:
			paintScene(g);
			if (gameState == ST_REVIVE) {
				paintBox(g, "生命已用完！|是否复活，继续游戏？");
			} else if (gameState == ST_KEY) {
				paintBox(g, "试玩结束！|购买命匙，开启全部关卡，|挑战最终首领？");
			}
		}
		if (paused) {
			g.setColor(0);
			g.fillRect(0, h / 2 - 14, w, 28);
			g.setColor(0xffffff);
			g.setFont(smallFont);
			g.drawString(paying ? "正在支付…" : "暂停，按任意键继续", w / 2, h / 2 - 7, Graphics.TOP | Graphics.HCENTER);
		}
	}

	private void paintScene(Graphics g) {
		Hero p = player;
		g.setColor(0x8ad8ff);
		g.fillRect(0, 0, w, GROUND);
		g.setColor(0x6b4a2a);
		g.fillRect(0, GROUND, w, 20);
		for (AnimateTile t : tile) {
			if (t.visable) {
				t.paint(g);
			}
		}
		for (Food f : food) {
			if (f != null && !f.die) {
				f.paint(g);
			}
		}
		for (Enemy e : enemy) {
			if (e != null && e.visable) {
				e.paint(g);
			}
		}
		for (Fire f : fire) {
			if (!f.die) {
				f.paint(g);
			}
		}
		// The player blinks while enemies can't hurt him.
		if (p.hurtCount == 0 || (tick & 2) == 0) {
			p.paint(g);
		}
		weather.paint(g);
		g.setColor(0x202020);
		g.fillRect(0, GROUND + 20, w, h - GROUND - 20);
		g.setFont(smallFont);
		g.setColor(0xffffff);
		g.drawString("生命 " + p.life + "   第" + stage + "关   杀敌 " + kill_number, 6, GROUND + 28, Graphics.TOP | Graphics.LEFT);
		g.drawString("血", 6, GROUND + 52, Graphics.TOP | Graphics.LEFT);
		for (int i = 0; i < 3; i++) {
			g.setColor(i < p.blood ? 0xe02020 : 0x505050);
			g.fillRect(26 + i * 16, GROUND + 54, 12, 10);
		}
		softKeys(g, "商店", "");
	}

	private void paintBox(Graphics g, String text) {
		g.setFont(smallFont);
		// The text is split at '|' into lines at most w-55 wide.
		drawSMS.drawSMS(g, 20, 80, w - 40, 90, drawSMS.parseTxt(text, w - 55, smallFont, '|'), 0, 0, true, true);
	}

	private void softKeys(Graphics g, String left, String right) {
		g.setFont(smallFont);
		g.setColor(0xffffff);
		g.drawString(left, 3, h - 3, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString(right, w - 3, h - 3, Graphics.BOTTOM | Graphics.RIGHT);
	}
}
