package javax.microedition.lcdui;

/**
 * Stand-in for the J2ME (MIDP) Graphics as the Meteoroid host gives it: the host draws it on the
 * Android Canvas of the view that shows the J2ME Canvas (see Host). drawRegion knows the
 * transforms none (0) and mirror (2).
 */
public abstract class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	protected Graphics() {
	}

	public abstract void setColor(int rgb);

	public abstract void setFont(Font font);

	public abstract void setClip(int x, int y, int width, int height);

	public abstract void fillRect(int x, int y, int width, int height);

	public abstract void drawRect(int x, int y, int width, int height);

	public abstract void drawLine(int x1, int y1, int x2, int y2);

	public abstract void drawImage(Image img, int x, int y, int anchor);

	public abstract void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform, int xDest,
			int yDest, int anchor);

	public abstract void drawString(String str, int x, int y, int anchor);

	public abstract void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height,
			boolean processAlpha);
}
