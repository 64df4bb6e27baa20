package com.pkgame.sdk;

import android.content.Context;

import com.norvavel.pkgame.Apis;

/**
 * Defaults of the SDK's push side: the cp id, and the push server's address, which the asset
 * tompkgame.properties may set (key tompkgamepushurl).
 */
public class SdkDefaults {
	public static String defaultCpId = "00";

	public static String pushUrl(Context context) {
		return Apis.setting(context, "tompkgamepushurl", "http://push.example/cogame/v04/op.jsp");
	}
}
