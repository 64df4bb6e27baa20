package com.norvavel.pkgame.util;

/**
 * Checks of user input.
 */
public class ValidateUtil {
	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean checkMDN(String mdn) {
		return mdn != null && mdn.matches("1\\d{10}");
	}
}
