package com.pkgame.sdk;

public class Statics {
	/** Key in the prefs "pkgame": how the game was opened from a push message. */
	public static String LOAD_VIEW = "load_view";
}
