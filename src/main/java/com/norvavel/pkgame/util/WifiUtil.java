package com.norvavel.pkgame.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network state the screens check before a request.
 */
public class WifiUtil {
	public static final int NONE = 0;
	public static final int WIFI = 1;
	public static final int MOBILE = 2;

	/** 0 without a connected network, 1 on Wi-Fi, 2 on another network. */
	public static int getNetworkState(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
	}
}
