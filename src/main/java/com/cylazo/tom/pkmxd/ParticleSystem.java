/*
 * Animates falling weather: weather 0 builds 40 snow particles and any other value 60 rain
 * particles. open() starts a thread that moves every particle about every 30 ms, while paint draws
 * their current positions from the caller's thread. A particle that leaves the area is respawned
 * at a random position.
 */
package com.cylazo.tom.pkmxd;

import javax.microedition.lcdui.Graphics;

public class ParticleSystem implements Runnable {
	Thread thread = null;
	boolean visible = true;
	Snow[] snow;
	Rain[] rain;
	int weather = 0;

	public ParticleSystem(int weather) {
		this.weather = weather;
		if (weather == 0) {
			snow = new Snow[40];
			for (int i = 0; i < snow.length; i++) {
				snow[i] = new Snow();
			}
		} else {
			rain = new Rain[60];
			for (int i = 0; i < rain.length; i++) {
				rain[i] = new Rain();
			}
		}
	}

	public void run() {
		// The loop ends once close() clears visible or a different thread has been stored in
		// thread.
		while (visible && thread == Thread.currentThread()) {
			if (weather == 0) {
				for (int i = 0; i < snow.length; i++) {
					snow[i].move();
				}
			} else {
				for (int i = 0; i < rain.length; i++) {
					rain[i].move();
				}
			}
			try {
				Thread.sleep(30);
			} catch (Exception e) {
			}
		}
	}
	
	

	public void delay(int ms) {
		try {
			Thread.sleep(ms);
		} catch (Exception e) {
		}
	}

	public void open() {
		visible = true;
		// A second open() while a thread is still set only resets visible and starts nothing new.
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	/**
	 * run() sees visible false, or that a later open() started another thread, only after its
	 * current pass and sleep; close() does not wait for it.
	 */
	public void close() {
		visible = false;
		thread = null;
	}

	public void paint(Graphics g) {
		if (weather == 0) {
			for (int i = 0; i < snow.length; i++) {
				snow[i].paint(g);
			}
		} else {
			for (int i = 0; i < rain.length; i++) {
				rain[i].paint(g);
			}
		}
	}

	class Rain {

		int type = Tool.getRnd(2);
		int x;
		int y;

		public Rain() {
			// These sleeps cost about 18 ms per particle.
			delay(9);
			// getRnd(176) gives 0..175, so x starts in 40..215, and y here in -40..59.
			x = Tool.getRnd(128 + 48) + 40;
			delay(9);
			y = Tool.getRnd(128 - 28) - 40;
		}

		public void move() {
			x -= 2;
			y += 2;
			// Respawns once the drop passes y 150 or leaves the left edge; the two delays stall
			// the animation thread about 18 ms.
			if (y > 128 + 22 || x < 0) {
				type = Tool.getRnd(2);
				delay(9);
				x = Tool.getRnd(128 + 48) + 40;
				delay(9);
				// Respawned drops get y in -40..87, a wider range than at construction.
				y = Tool.getRnd(128) - 40;
			}
		}

		public void paint(Graphics g) {
			g.setColor(11271920);
			switch (type) {
			case 0:
				g.drawLine(x, y, x - 2, y + 3);

				break;
			case 1:
				g.drawLine(x, y, x - 4, y + 6);

				break;

			}
		}

	}

	class Snow {
		/**
		 * getRnd(3) gives 0..2, so paint draws a dot, a 2x2 square or a small cross.
		 */
		int type = Tool.getRnd(3);
		int x;
		int y;

		public Snow() {
			delay(9);
			x = Tool.getRnd(128 + 48) + 40;
			delay(10);
			y = Tool.getRnd(100) - 40;
		}

		public void move() {
			// getRnd(-3) returns a signed remainder in -2..2, so x shifts by -1..3 pixels: usually
			// left, sometimes one pixel right.
			x -= Tool.getRnd(-3) + 1;
			y += 2;
			// Snow falls further than rain, to y 180, before respawning.
			if (y > 128 + 52 || x < 0) {
				type = Tool.getRnd(3);
				delay(9);
				x = Tool.getRnd(128 + 48) + 40;
				delay(10);
				y = Tool.getRnd(100) - 40;
			}
		}

		public void paint(Graphics g) {
			g.setColor(16579836);
			switch (type) {
			case 0:
				g.drawLine(x, y, x, y);
				break;
			case 1:
				g.fillRect(x, y, 2, 2);
				break;
			case 2:
				g.drawLine(x, y, x + 2, y);
				g.drawLine(x + 1, y - 1, x + 1, y + 1);
				break;
			case 3:
				break;
			}
		}
	}
}
