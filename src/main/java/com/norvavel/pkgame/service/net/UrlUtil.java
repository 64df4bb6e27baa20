package com.norvavel.pkgame.service.net;

/**
 * URL helpers of the service layer.
 */
public class UrlUtil {
	/** Encodes what a URL may not carry as it is (spaces and non-ASCII), leaving its structure. */
	public static String encodeUrl(String url) {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
			int c = b & 0xff;
			if (c <= 0x20 || c >= 0x7f) {
				sb.append('%').append(String.format("%02X", c));
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}
}
