/*
 * Holds one shared DisplayMetrics, which stays null until some code assigns it.
 */
package com.pkgame.sdk;

import android.util.DisplayMetrics;

public class ScreenInfo {
	public static DisplayMetrics metrics;
}
