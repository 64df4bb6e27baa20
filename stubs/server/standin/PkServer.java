package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the PK platform's servers (hall, push, statistics; not rebuilt here): plain HTTP
 * on 127.0.0.1 at the address the app's setting (asset tompkgame.properties, key tompkgameurl)
 * names. Every request is an XML body whose &lt;a&gt; (or &lt;cmd&gt;) element names it; each
 * area of the platform registers its answers, which read and change the shared State.
 */
public final class PkServer {
	/** One request: its key, the root's children as text, and the raw body. */
	public static final class Req {
		public final String key;
		public final Map<String, String> params;
		public final String body;

		Req(String key, Map<String, String> params, String body) {
			this.key = key;
			this.params = params;
			this.body = body;
		}

		public String get(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		public int getInt(String name, int fallback) {
			try {
				return Integer.parseInt(get(name).trim());
			} catch (NumberFormatException e) {
				return fallback;
			}
		}
	}

	/** Files served by GET under the server's address (uploaded avatars, downloads). */
	public static final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private static final Map<String, Function<Req, String>> handlers = new HashMap<String, Function<Req, String>>();
	private static HttpServer server;
	public static final State state = new State();

	private PkServer() {
	}

	public static void register(String key, Function<Req, String> handler) {
		handlers.put(key, handler);
	}

	/** Starts the server once, at the port of the app's setting. */
	public static synchronized void start() throws Exception {
		if (owns(server, URI.create(appSetting("tompkgameurl")).getPort())) {
			return;
		}
		HallRequests.register();
		PushRequests.register();
		BoardRequests.register();
		MeRequests.register();
		PageRequests.register();
		server = bind(URI.create(appSetting("tompkgameurl")).getPort());
		server.createContext("/", PkServer::handle);
		server.start();
	}

	/**
	 * Binds 127.0.0.1:port. A server of another Robolectric sandbox of this JVM (each sandbox has
	 * its own copy of these classes) gives the port up; while another run on this machine holds it,
	 * this waits (up to 10 min), so that runs side by side take turns.
	 */
	static HttpServer bind(int port) throws Exception {
		HttpServer old = (HttpServer) System.getProperties().get("standin.port." + port);
		if (old != null) {
			old.stop(0);
		}
		for (int i = 0;; i++) {
			try {
				HttpServer bound = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				System.getProperties().put("standin.port." + port, bound);
				return bound;
			} catch (java.net.BindException e) {
				if (i >= 600) {
					throw e;
				}
				Thread.sleep(1000);
			}
		}
	}

	/** Whether server is the one serving port in this JVM. */
	static boolean owns(HttpServer server, int port) {
		return server != null && System.getProperties().get("standin.port." + port) == server;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The server's address, as the app's setting names it (ends with '/'). */
	public static String url() {
		try {
			return appSetting("tompkgameurl");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The user's avatar: the uploaded one (its address names its upload, so a new one is fetched
	 * anew), else a plain square in a colour of the user's own.
	 */
	public static String avatar(State.User u) {
		String path = "img/" + u.uid + ".png";
		if (!files.containsKey(path)) {
			files.put(path, Png.solid(48, 48, 0xff000000 | (u.uid.hashCode() * 0x9E3779B1 & 0xffffff)));
		}
		return url() + path + (u.avatarUploads > 0 ? "?v=" + u.avatarUploads : "");
	}

	static String appSetting(String key) throws Exception {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream("src/main/assets/tompkgame.properties")) {
			p.load(in);
		}
		return p.getProperty(key);
	}

	private static void handle(HttpExchange exchange) {
		try {
			if ("GET".equals(exchange.getRequestMethod())) {
				serveFile(exchange);
				return;
			}
			String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
			Req req = parse(body);
			Function<Req, String> handler = req.key == null ? null : handlers.get(req.key);
			String reply;
			synchronized (state) {
				reply = handler == null ? null : handler.apply(req);
			}
			byte[] out = (reply == null ? "unknown request" : reply).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		} catch (Exception e) {
			e.printStackTrace();
			exchange.close();
		}
	}

	private static void serveFile(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath().substring(URI.create(url()).getPath().length());
		byte[] file;
		synchronized (state) {
			file = files.get(path);
		}
		exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
		try (OutputStream os = exchange.getResponseBody()) {
			if (file != null) {
				os.write(file);
			}
		}
	}

	private static final Pattern ELEMENT = Pattern.compile("<(\\w+)>([^<]*)</\\1>");

	static Req parse(String body) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		Matcher m = ELEMENT.matcher(body);
		while (m.find()) {
			params.putIfAbsent(m.group(1), Xml.unescape(m.group(2)));
		}
		String key = params.containsKey("a") ? params.get("a") : params.get("cmd");
		return new Req(key, params, body);
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
