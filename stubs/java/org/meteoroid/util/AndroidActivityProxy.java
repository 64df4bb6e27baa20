package org.meteoroid.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

/**
 * Stand-in for the Meteoroid J2ME host's handle on its Android Activity (the host is not rebuilt
 * here): the J2ME layer shows its screens, dialogs and toasts and reaches the system through it.
 */
public interface AndroidActivityProxy {
	void initActivity();

	void initJAM();

	void showAbout();

	void showDialog(String title, View view);

	void changeContentView(View view);

	void changeContentView(int layoutId);

	void showExit();

	void safeExit();

	Activity getActivity();

	AudioManager getAudioManager();

	TelephonyManager getTelephonyManager();

	NotificationManager getNotificationManager();

	void registerEditText(EditText et);

	String getManifestMetaValue(String key);

	LocationManager getLocationManager();

	void makeToast(int resId, int duration);

	ConnectivityManager getConnectivityManager();
}
