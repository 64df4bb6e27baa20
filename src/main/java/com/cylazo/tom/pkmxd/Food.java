/*
 * A pickup sprite whose type chooses a frame and an effect value; it starts dead and hidden.
 * born() shows it only while canBorn holds, and killed() hides it and stops it from being born
 * again.
 */
package com.cylazo.tom.pkmxd;

import game.Sprite;

import javax.microedition.lcdui.Image;

public class Food extends Sprite{

	    int type;
	    int effect;
	    boolean die, canBorn, visable;
	    
	    public Food(Image image, int frameWidth, int frameHeight ,int SpriteX, int SpriteY, int type){
	    	super(image, frameWidth, frameHeight);
			this.type = type;
			// Types 0 to 4 pick frames 0, 2, 3, 4, 5; any other type sets no frame and leaves
			// effect at 0.
			if(this.type == 0){
				this.setFrame(0);
				effect = 0;
			}
			else if(this.type == 1){
				this.setFrame(2);
				effect = 1;
			}	
			else if(this.type == 2){
				this.setFrame(3);
				effect = 1;
			}
			else if(this.type == 3){
				this.setFrame(4);
				effect = 1;
			}
			else if(this.type == 4){
				this.setFrame(5);
				effect = 2;
			}
			this.setPosition(SpriteX, SpriteY);
			die = true;
			canBorn = true;
			visable = false;
	  }
	    
	    public void killed(){
	    	die = true;
	    	canBorn = false;
	    	visable = false;
	    }
	    
	    public void born(){
	    	if(canBorn){
		    	die = false;
		    	visable = true;
	    	}
	    }
	    
}
