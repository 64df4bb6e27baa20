package standin;

/**
 * Builds the XML replies of the stand-in servers: &lt;xml&gt; with one element per field.
 */
public final class Xml {
	private final StringBuilder sb = new StringBuilder();
	private final String root;

	public Xml() {
		this("xml");
	}

	public Xml(String root) {
		this.root = root;
	}

	public Xml add(String tag, Object value) {
		sb.append('<').append(tag).append('>').append(escape(String.valueOf(value))).append("</").append(tag).append('>');
		return this;
	}

	/** Adds an element holding another element's children. */
	public Xml add(String tag, Xml inner) {
		sb.append('<').append(tag).append('>').append(inner.sb).append("</").append(tag).append('>');
		return this;
	}

	@Override
	public String toString() {
		return "<" + root + ">" + sb + "</" + root + ">";
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}
}
