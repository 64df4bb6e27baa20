package com.pkgame.sdk;

/**
 * Tells an APN field (proxy, port) that is not set.
 */
public final class ProxyChecker {
	private ProxyChecker() {
	}

	/** True for null or empty. */
	public static boolean check(String value) {
		return value == null || value.length() == 0;
	}
}
