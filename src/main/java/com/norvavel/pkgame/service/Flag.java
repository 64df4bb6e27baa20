package com.norvavel.pkgame.service;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * The hall's shared flags: the unread bubbles of the bottom tabs, and the loaded images.
 */
public class Flag {
	public static boolean MEBUBBLEISOPEN = false;
	public static boolean readMe = false;
	public static boolean isRead = false;
	public static Map<String, Bitmap> images = new HashMap<String, Bitmap>();
}
