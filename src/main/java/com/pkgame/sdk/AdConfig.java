package com.pkgame.sdk;

/**
 * A page's ad: whether it shows one, and in which slot ("01", "02"; "00" none).
 */
public class AdConfig {
	public boolean enabled;
	public String adSlot;

	public AdConfig(boolean enabled, String adSlot) {
		this.enabled = enabled;
		this.adSlot = adSlot;
	}
}
