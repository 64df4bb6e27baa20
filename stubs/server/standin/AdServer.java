package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad SDK's ad server and the statistics SDK's server (neither is rebuilt here):
 * plain HTTP on port 80 of 127.0.0.1, because the ad SDK's transport drops any port from its URL.
 * The app finds them through its settings tomadurl and statisticurl (asset tompkgame.properties).
 * Ads: an empty-body POST to tomadurl?uid=U gets the next ad of the list (its text, the image and
 * the file it links to, both served by GET). Statistics: each POST to statisticurl is one record
 * (page start, page end, event) with its fields, kept in order.
 */
public final class AdServer {
	/** One ad: its text and the colour of its placeholder image. */
	public static final class Ad {
		public final String text;
		public final int argb;

		public Ad(String text, int argb) {
			this.text = text;
			this.argb = argb;
		}
	}

	public static final List<Ad> ads = new ArrayList<Ad>();
	/** The ads handed out, as "uid:text", oldest first. */
	public static final List<String> shown = new ArrayList<String>();
	/** The statistics records: each request's fields (a = start, end or event), oldest first. */
	public static final List<Map<String, String>> records = new ArrayList<Map<String, String>>();
	private static int next;
	private static HttpServer server;

	private AdServer() {
	}

	public static synchronized void start() throws Exception {
		if (PkServer.owns(server, 80)) {
			return;
		}
		if (server == null) {
			ads.add(new Ad("PK擂台：天天对战赢金豆", 0xffe53935));
			ads.add(new Ad("流星射手：新关卡上线", 0xff1e88e5));
			ads.add(new Ad("好友对战：邀请好友一起PK", 0xff43a047));
		}
		server = PkServer.bind(80);
		server.createContext(path("tomadurl"), AdServer::ad);
		server.createContext(path("statisticurl"), AdServer::record);
		server.start();
	}

	private static String path(String setting) throws Exception {
		return URI.create(PkServer.appSetting(setting)).getPath();
	}

	/** POST: the next ad for the uid; GET img/N.png or file/N.apk: the image or file of ad N. */
	private static void ad(HttpExchange exchange) {
		try {
			String reply;
			synchronized (PkServer.state) {
				String base = PkServer.appSetting("tomadurl");
				if ("POST".equals(exchange.getRequestMethod())) {
					if (ads.isEmpty()) {
						reply = new Xml("ad").toString();
					} else {
						int n = next++ % ads.size();
						String query = exchange.getRequestURI().getQuery();
						shown.add((query == null ? "" : query.replace("uid=", "")) + ":" + ads.get(n).text);
						reply = new Xml("ad").add("text", ads.get(n).text).add("img", base + "img/" + n + ".png")
								.add("url", base + "file/" + n + ".apk").toString();
					}
				} else {
					String file = exchange.getRequestURI().getPath().substring(path("tomadurl").length());
					int n = Integer.parseInt(file.replaceAll("\\D", ""));
					byte[] body = file.startsWith("img/") ? Png.solid(48, 48, ads.get(n).argb)
							: ("apk " + n + ": " + ads.get(n).text).getBytes(StandardCharsets.UTF_8);
					send(exchange, file.startsWith("img/") ? "image/png" : "application/octet-stream", body);
					return;
				}
			}
			send(exchange, "text/xml; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			exchange.close();
		}
	}

	private static void record(HttpExchange exchange) {
		try {
			String body = new String(PkServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
			synchronized (PkServer.state) {
				records.add(PkServer.parse(body).params);
			}
			send(exchange, "text/xml; charset=UTF-8", new Xml().add("st", "0").toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws Exception {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}
}
