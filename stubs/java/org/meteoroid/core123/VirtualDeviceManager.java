package org.meteoroid.core123;

import android.app.Activity;

/**
 * Stand-in for the Meteoroid J2ME host's on-screen keypad and skin (the host is not rebuilt
 * here): this host shows none, keys come from the Android key events.
 */
public final class VirtualDeviceManager {
	public static VirtualDevice virtualDevice;

	private VirtualDeviceManager() {
	}

	public static void loadVirtualDevice(Activity activity) {
		virtualDevice = new VirtualDevice();
	}

	public static final class VirtualDevice {
		public void onDestroy() {
		}
	}
}
