/*
 * True for null or a zero-length string; whitespace alone counts as content.
 */
package com.pkgame.sdk;

public class StrUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
