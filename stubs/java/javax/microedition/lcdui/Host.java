package javax.microedition.lcdui;

import java.io.File;
import java.io.IOException;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the Meteoroid J2ME host's link between its J2ME classes and Android (the host is
 * not rebuilt here). The J2ME classes of this stand-in are plain Java (Robolectric loads javax.*
 * classes outside its Android sandbox): what needs Android (showing and painting a Canvas, images,
 * text widths, storage, the end of the MIDlet) they ask of the Host that the host installs.
 */
public abstract class Host {
	static Host host;

	protected static void install(Host h) {
		host = h;
	}

	public static Host get() {
		return host;
	}

	public abstract void midletDestroyed(MIDlet m);

	public abstract File getRecordStoreDirectory();

	protected abstract int getScreenWidth();

	protected abstract int getScreenHeight();

	protected abstract void setCurrent(Canvas c);

	protected abstract void repaint(Canvas c);

	protected abstract Image createImage(String name) throws IOException;

	protected abstract int charsWidth(Font font, char[] ch, int offset, int length);

	protected static Image newImage(Object peer, int width, int height) {
		return new Image(peer, width, height);
	}

	protected static Object peer(Image image) {
		return image.peer;
	}

	protected static void paint(Canvas c, Graphics g) {
		c.paint(g);
	}

	protected static void keyPressed(Canvas c, int keyCode) {
		c.keyPressed(keyCode);
	}

	protected static void keyReleased(Canvas c, int keyCode) {
		c.keyReleased(keyCode);
	}
}
