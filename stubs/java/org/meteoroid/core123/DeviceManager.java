package org.meteoroid.core123;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the Meteoroid J2ME host's emulated handset (the host is not rebuilt here): a
 * 240x320 screen whose jar resources are the app's assets.
 */
public final class DeviceManager {
	public static Device device;

	private DeviceManager() {
	}

	public static void loadDevice(Activity activity) {
		device = new Device(activity.getApplicationContext());
	}

	public static final class Device {
		public final int screenWidth = 240;
		public final int screenHeight = 320;
		private Context context;

		Device(Context context) {
			this.context = context;
		}

		/** A jar resource ("/x.png") from the assets, or null when there is none. */
		public InputStream getResourceAsStream(String name) {
			try {
				return context.getAssets().open(name.startsWith("/") ? name.substring(1) : name);
			} catch (IOException e) {
				return null;
			}
		}

		public void onDestroy() {
			context = null;
		}
	}
}
