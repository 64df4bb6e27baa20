/*
 * An enemy sprite whose type sets its health and damage; it starts dead and hidden. born() revives
 * it only while canBorn holds, and killed() clears canBorn so born() cannot bring it back.
 * reborn() revives it anyway at a fixed spot and frame, hidden. getWidth and getHeight return the
 * frame size rather than the whole image.
 */
package com.cylazo.tom.pkmxd;

import game.Sprite;

import javax.microedition.lcdui.Image;

public class Enemy extends Sprite{

	    int type;
	    int blood;
	    int moveCount = 8, dieCount, hurtCount; 
	    boolean die, canBorn, visable, jump = false,uping = false, hurt;
	    int attack = 0;
	    int damage;
	    int dir =1;
	    int frameWidth,frameHeight;
	    
	    public Enemy(Image image, int frameWidth, int frameHeight ,int SpriteX, int SpriteY, int type){
	    	super(image, frameWidth, frameHeight);
	    	this.type = type;
	    	this.frameWidth = frameWidth;
	    	this.frameHeight = frameHeight;
			this.setPosition(SpriteX, SpriteY);
			this.setFrame(0);
			die = true;
			jump = false;
			uping = false;
			attack = 0;
			dir = 1;
			canBorn = true;
			visable = false;
			// Types 10 to 17 set blood and damage; any other type leaves both at 0.
			if(type == 10){
				blood = 2;
				damage = 1;
			}
			else if(type == 11){
				blood = 2;
				damage = 1;
			}	
			else if(type == 12){
				blood = 2;
				damage = 1;
			}	
			else if(type == 13){
				blood = 5;
				damage = 2;
			}
			else if(type == 14){
				blood = 2;
				damage = 1;
			}
			else if(type == 15){
				blood = 10;
				damage = 1;
			}
			else if(type == 16){
				blood = 2;
				damage = 1;
			}
			else if(type == 17){
				blood = 50;
				damage = 1;
			}
			// Doubles the health, so type 13 starts with 10 and type 17 with 100.
			blood = blood * 2;
	  }
	    
	    public void killed(){
	    	die = true;
	    	canBorn = false;
	    	visable = false;
	    }
	    
	    public void born(){
	    	if(canBorn){
		    	die = false;
		    	dieCount = 6;
		    	visable = true;
	    	}
	    }
	    
	    public void reborn(){
	    	die = false;
	    	dieCount = 6;
	    	visable = false;
	    	// Unlike the constructor, reborn sets blood to 2 without doubling or looking at type.
	    	blood = 2;
	    	this.setPosition(160, 174);
	    	setFrame(0);
	    }
	    
	    @Override
	    public int getWidth(){
	    	return frameWidth;
	    }
	    
	    @Override
	    public int getHeight(){
	    	return frameHeight;
	    }
	    
}
