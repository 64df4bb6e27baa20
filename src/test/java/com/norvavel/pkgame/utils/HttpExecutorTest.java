/*
 * Exercises the HTTP helpers against handlers registered on PkServer and against small local JDK
 * HttpServers. It covers HttpExecutor.sendRequest's single retry on a non-200 or empty reply and
 * the route through the cmwap proxy on a mobile network. It also covers HttpGetPush's charset and
 * failure handling and the Range header a resuming client sends. Handlers count their calls in one
 * AtomicInteger so that each test can check how many requests reached the server.
 */
package com.norvavel.pkgame.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cylazo.tom.pkmxd.TestEnv;
import com.norvavel.ad.sdk.utils.ErrorMsg;
import com.norvavel.pkgame.service.info.HttpGetPush;
import com.pkgame.sdk.XmlCommand;

import org.apache.http.client.methods.HttpGet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import java.util.concurrent.atomic.AtomicInteger;

import standin.PkServer;

/** The platform transport's error paths: one retry, then ErrorMsg. */
@RunWith(RobolectricTestRunner.class)
public class HttpExecutorTest {
	/**
	 * JUnit makes a fresh instance for each test, so the count starts at 0.
	 */
	private final AtomicInteger calls = new AtomicInteger();

	@Before
	public void setUp() throws Exception {
		TestEnv.start();
	}

	private void send(final String key) throws ErrorMsg {
		// The command's text is the request body. Its a element carries the key of the handler
		// registered in the test.
		HttpExecutor.getInstance().sendRequest(RuntimeEnvironment.getApplication(), PkServer.url(), new XmlCommand() {
			public String toString() {
				return "<xml><a>" + key + "</a></xml>";
			}
		});
	}

	private void assertFailsAfterRetry(String key) {
		try {
			send(key);
			fail("no ErrorMsg");
		} catch (ErrorMsg e) {
			assertEquals("网络错误，请稍候重试...", e.toString());
		}
		// Two calls: the first attempt and its one retry.
		assertEquals(2, calls.get());
	}

	@Test
	public void aReplyOtherThan200IsRetriedOnceThenFails() {
		PkServer.register("test-404", req -> {
			calls.incrementAndGet();
			// A null answer is used for a reply whose status is not 200.
			return null;
		});
		assertFailsAfterRetry("test-404");
	}

	@Test
	public void anEmptyReplyIsRetriedOnceThenFails() {
		PkServer.register("test-empty", req -> {
			calls.incrementAndGet();
			return "";
		});
		assertFailsAfterRetry("test-empty");
	}

	@Test
	public void offWifiTheRetryGoesThroughTheConfiguredProxyOnly() throws Exception {
		List<String> proxied = new ArrayList<String>();
		HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.2", 80), 0);
		proxy.createContext("/", exchange -> {
			proxied.add(exchange.getRequestURI().toString());
			exchange.sendResponseHeaders(502, -1);
			exchange.close();
		});
		proxy.start();
		// Names the local proxy as the cmwap proxy host.
		System.setProperty("pkgame.proxy.cmwap", "127.0.0.2");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports a connected mobile network rather than Wi-Fi, which is the case that routes the
		// retry through the proxy.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		try {
			PkServer.register("test-proxy", req -> {
				calls.incrementAndGet();
				return null;
			});
			send("test-proxy");
			fail("no ErrorMsg");
		} catch (ErrorMsg e) {
			// One direct call reached the server, and the retry went only to the proxy, which saw
			// the full server URL as its request URI.
			assertEquals(1, calls.get());
			assertEquals(Arrays.asList(PkServer.url()), proxied);
		} finally {
			proxy.stop(0);
		}
	}

	@Test
	public void aGoodReplyIsReadOnce() throws Throwable {
		PkServer.register("test-ok", req -> {
			calls.incrementAndGet();
			return "<xml><st>0</st></xml>";
		});
		send("test-ok");
		assertEquals(1, calls.get());
	}

	/** A push reply without a charset is read as UTF-8, and a later failed call gives no stream. */
	@Test
	public void pushRepliesAreUtf8AndAFailedCallGivesNoStream() throws Exception {
		HttpServer server = plain(new ArrayList<String>(), 200, 500);
		try {
			HttpGetPush push = new HttpGetPush();
			// The first request gets status 200. text/plain without a charset must be decoded as
			// UTF-8 to read back "战书".
			assertEquals("战书", new String(push.GetRequest(at(server), "a").readAllBytes(), "UTF-8"));
			// The second request gets status 500, and GetRequest returns null.
			assertNull(push.GetRequest(at(server), "a"));
		} finally {
			server.stop(0);
		}
	}

	/** A download resumes where it stopped: the range client asks for the rest of the file. */
	@Test
	public void aRangeClientAsksForTheRestOfTheFile() throws Exception {
		List<String> ranges = new ArrayList<String>();
		HttpServer server = plain(ranges, 206);
		try {
			// The client is created with 1024 bytes already held, so it sends a Range header of
			// bytes=1024-.
			HttpExecutor.getInstance().createRangeHttpClient(RuntimeEnvironment.getApplication(), 1024)
					.execute(new HttpGet(at(server) + "a.apk"));
			assertEquals(Arrays.asList("bytes=1024-"), ranges);
		} finally {
			server.stop(0);
		}
	}

	/** A server on a free port that answers "战书" as text/plain, with no charset, and the statuses in turn. */
	private static HttpServer plain(List<String> ranges, int... statuses) throws Exception {
		// Port 0 lets the system pick a free port, which at() reads back.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		AtomicInteger n = new AtomicInteger();
		server.createContext("/", exchange -> {
			// Records each request's Range header, which is null when the header is absent.
			ranges.add(exchange.getRequestHeaders().getFirst("Range"));
			byte[] body = "战书".getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/plain");
			// Request n gets statuses[n], and every request past the last entry gets the last
			// status. With (200, 500), requests 1, 2 and 3 get 200, 500 and 500.
			exchange.sendResponseHeaders(statuses[Math.min(n.getAndIncrement(), statuses.length - 1)], body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	private static String at(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}
}
