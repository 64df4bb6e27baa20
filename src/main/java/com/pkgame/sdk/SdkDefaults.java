package com.pkgame.sdk;

import android.content.Context;

import java.util.Properties;

/**
 * Defaults of the SDK's push side: the cp id, and the push server's address, which the asset
 * tompkgame.properties may set (key tompkgamepushurl).
 */
public class SdkDefaults {
	public static String defaultValue = "00";

	public static String pushUrl(Context context) {
		Properties settings = new Properties();
		try {
			settings.load(context.getAssets().open("tompkgame.properties"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return settings.getProperty("tompkgamepushurl", "http://push.example/cogame/v04/op.jsp");
	}
}
