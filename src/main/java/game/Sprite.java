package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's sprite, after MIDP's: frames of equal size cut from one image, left to right and
 * top to bottom, drawn at (x, y) as is or mirrored. Unlike MIDP's, getWidth and getHeight may be
 * overridden.
 */
public class Sprite {
	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR = 2;

	private final Image image;
	private final int frameWidth, frameHeight;
	private int x, y, frame, transform;

	public Sprite(Image image) {
		this(image, image.getWidth(), image.getHeight());
	}

	public Sprite(Image image, int frameWidth, int frameHeight) {
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void move(int dx, int dy) {
		x += dx;
		y += dy;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return frameWidth;
	}

	public int getHeight() {
		return frameHeight;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}

	/** Goes to the next frame of the image, after the last back to the first. */
	public void nextFrame() {
		frame = (frame + 1) % (image.getWidth() / frameWidth * (image.getHeight() / frameHeight));
	}

	public void setTransform(int transform) {
		this.transform = transform;
	}

	/** Whether the two sprites' frames overlap (by their rectangles; pixelLevel is not looked at). */
	public boolean collidesWith(Sprite s, boolean pixelLevel) {
		return x < s.x + s.getWidth() && s.x < x + getWidth() && y < s.y + s.getHeight() && s.y < y + getHeight();
	}

	public void paint(Graphics g) {
		int columns = image.getWidth() / frameWidth;
		g.drawRegion(image, frame % columns * frameWidth, frame / columns * frameHeight, frameWidth, frameHeight,
				transform, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
