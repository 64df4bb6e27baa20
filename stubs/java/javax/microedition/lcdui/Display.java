package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the J2ME (MIDP) Display as the Meteoroid host gives it: the current Canvas is the
 * host activity's content view (see Host).
 */
public class Display {
	private static Display display;

	private Display() {
	}

	public static Display getDisplay(MIDlet m) {
		if (display == null) {
			display = new Display();
		}
		return display;
	}

	public void setCurrent(Canvas canvas) {
		Host.host.setCurrent(canvas);
	}
}
