package javax.microedition.lcdui;

import java.io.IOException;

/**
 * Stand-in for the J2ME (MIDP) Image as the Meteoroid host gives it: an image the host decoded
 * from the jar resources, which are the app's assets (see Host).
 */
public class Image {
	final Object peer;
	private final int width, height;

	Image(Object peer, int width, int height) {
		this.peer = peer;
		this.width = width;
		this.height = height;
	}

	public static Image createImage(String name) throws IOException {
		return Host.host.createImage(name);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
