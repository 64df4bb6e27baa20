package com.pkgame.sdk;

/**
 * Reads the leaf values of a reply tree, with a default for a missing or malformed value.
 */
public class ValueParser {
	public static int getInt(Object value, int defaultValue) {
		try {
			return Integer.parseInt(value.toString().trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static String getString(Object value, String defaultValue) {
		return value instanceof String ? (String) value : defaultValue;
	}
}
