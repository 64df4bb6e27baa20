package com.norvavel.pkgame.apis;

/**
 * The SDK's charge points.
 */
public class ChargeService {
	/** The charge point's info: its code, as the billing service knows it. */
	public String getChargeInfo(int code) {
		return String.valueOf(code);
	}
}
