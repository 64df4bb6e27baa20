package javax.microedition.lcdui;

/**
 * Stand-in for the J2ME (MIDP) Font as the Meteoroid host gives it: the system font at the
 * handset's pixel heights (small 14, medium 16, large 20), measured by the host (see Host).
 */
public class Font {
	public static final int FACE_SYSTEM = 0;
	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_LARGE = 16;

	private final int style, size;

	private Font(int style, int size) {
		this.style = style;
		this.size = size;
	}

	public static Font getFont(int face, int style, int size) {
		return new Font(style, size);
	}

	public int getStyle() {
		return style;
	}

	public int getHeight() {
		return size == SIZE_SMALL ? 14 : size == SIZE_LARGE ? 20 : 16;
	}

	public int charsWidth(char[] ch, int offset, int length) {
		return Host.host.charsWidth(this, ch, offset, length);
	}
}
