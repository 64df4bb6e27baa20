package com.cylazo.tom.pkmxd;

import game.Sprite;

import javax.microedition.lcdui.Image;

/**
 * The player. blood is 3 when full; when it is gone a life is lost. mode 0 is the normal state,
 * 1 the fall after the blood is gone.
 */
public class Hero extends Sprite {

	int life = 3;
	int blood = 3;
	int mode = 0;
	int vy, hurtCount;
	boolean onGround, left;

	public Hero(Image image, int frameWidth, int frameHeight) {
		super(image, frameWidth, frameHeight);
	}
}
