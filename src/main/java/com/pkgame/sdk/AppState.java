package com.pkgame.sdk;

/**
 * Whether the hall is in the background (PKGame.paused).
 */
public class AppState {
	public static boolean paused = true;
}
