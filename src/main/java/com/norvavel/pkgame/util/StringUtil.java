package com.norvavel.pkgame.util;

/**
 * String helpers of the hall.
 */
public class StringUtil {
	private static final String[] ZH_DIGITS = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** A rank in Chinese numerals up to 99 ("1" gives "一", "12" gives "十二"); others stay as given. */
	public static String getZhRank(String rank) {
		int n;
		try {
			n = Integer.parseInt(rank);
		} catch (NumberFormatException e) {
			return rank;
		}
		if (n < 0 || n > 99) {
			return rank;
		}
		if (n <= 10) {
			return ZH_DIGITS[n];
		}
		return (n / 10 > 1 ? ZH_DIGITS[n / 10] : "") + "十" + (n % 10 > 0 ? ZH_DIGITS[n % 10] : "");
	}
}
