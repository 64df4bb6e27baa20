/*
 * A sprite for a map tile that is placed at a given position and starts hidden until born() sets
 * visable; type and moveCount are kept as plain fields.
 */
package com.cylazo.tom.pkmxd;

import game.Sprite;

import javax.microedition.lcdui.Image;

public class AnimateTile extends Sprite{

	int type;
	boolean visable;
	int moveCount = 32;
	boolean onAnimateTile = false;
	    public AnimateTile(Image image, int SpriteX, int SpriteY, int type){
	    	super(image);
			this.setPosition(SpriteX, SpriteY);
			this.type = type;
			visable = false;
	  }
	    /**
	     * Same as the other constructor, but the image is cut into frames of the given width and
	     * height.
	     */
	    public AnimateTile(Image image, int frameWidth, int frameHeight, int SpriteX, int SpriteY, int type){
	    	super(image, frameWidth, frameHeight);
			this.setPosition(SpriteX, SpriteY);
			this.type = type;
			visable = false;
	  }
	    public void born(){
	    	visable = true;
	       }
	
}
