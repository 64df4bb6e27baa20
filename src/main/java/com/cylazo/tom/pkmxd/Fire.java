/*
 * A projectile sprite that starts dead through killed(), which restores speed 6 and no vertical
 * motion; born() only places it and marks it live, so speeds carry over unless killed() runs in
 * between.
 */
package com.cylazo.tom.pkmxd;

import game.Sprite;

import javax.microedition.lcdui.Image;

public class Fire extends Sprite{
	    
		 boolean die;
		 boolean left;
		 int xSpeed,ySpeed;
		 int tempY = 0;
	    
	    public Fire(Image image, int frameWidth, int frameHeight) {
	    	super(image, frameWidth, frameHeight);
	    	killed();
	  }
	    
	    public void killed(){
	    	die = true;
	    	left = false;
	    	xSpeed = 6;
	    	ySpeed = 0;
	    	tempY = 0;
	    }
	    
	    public void born(int SpriteX, int SpriteY){
	    	die = false;
	    	this.setPosition(SpriteX, SpriteY);
	    }
	    
}
