package com.norvavel.pkgame.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cylazo.tom.pkmxd.TestEnv;
import com.norvavel.ad.sdk.utils.ErrorMsg;
import com.pkgame.sdk.XmlCommand;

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
	private final AtomicInteger calls = new AtomicInteger();

	@Before
	public void setUp() throws Exception {
		TestEnv.start();
	}

	private void send(final String key) throws ErrorMsg {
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
		assertEquals(2, calls.get());
	}

	@Test
	public void aReplyOtherThan200IsRetriedOnceThenFails() {
		PkServer.register("test-404", req -> {
			calls.incrementAndGet();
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
		System.setProperty("pkgame.proxy.cmwap", "127.0.0.2");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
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
}
