package com.cylazo.tom.pkmxd;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.AdServer;
import standin.PkServer;

/**
 * What the start and the tests set up as the system would: the stand-in servers, Wi-Fi as the
 * active network, and the carrier proxy setting pointed at this machine.
 */
public final class TestEnv {
	private TestEnv() {
	}

	public static void start() throws Exception {
		System.setProperty("pkgame.proxy.cmwap", "127.0.0.1");
		System.setProperty("pkgame.proxy.ctwap", "127.0.0.1");
		PkServer.start();
		AdServer.start();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setBackgroundDataSetting(true);
	}
}
