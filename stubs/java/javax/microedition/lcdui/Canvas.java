package javax.microedition.lcdui;

/**
 * Stand-in for the J2ME (MIDP) Canvas as the Meteoroid host gives it: the host shows it in a
 * View, paints it on the UI thread and hands it the key events as J2ME key codes (see Host).
 */
public abstract class Canvas {
	public static final int UP = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 5;
	public static final int DOWN = 6;
	public static final int FIRE = 8;
	public static final int KEY_NUM2 = 50;
	public static final int KEY_NUM4 = 52;
	public static final int KEY_NUM5 = 53;
	public static final int KEY_NUM6 = 54;
	public static final int KEY_NUM8 = 56;

	protected Canvas() {
	}

	public int getWidth() {
		return Host.host.getScreenWidth();
	}

	public int getHeight() {
		return Host.host.getScreenHeight();
	}

	protected abstract void paint(Graphics g);

	/** Asks for a paint; the host paints on the UI thread. */
	public final void repaint() {
		Host.host.repaint(this);
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void hideNotify() {
	}

	public int getGameAction(int keyCode) {
		switch (keyCode) {
		case -1:
		case KEY_NUM2:
			return UP;
		case -2:
		case KEY_NUM8:
			return DOWN;
		case -3:
		case KEY_NUM4:
			return LEFT;
		case -4:
		case KEY_NUM6:
			return RIGHT;
		case -5:
		case KEY_NUM5:
			return FIRE;
		default:
			return 0;
		}
	}
}
