package org.meteoroid.core123;

import android.app.Activity;
import android.content.Context;

import java.io.File;

import javax.microedition.midlet.MIDlet;

import org.meteoroid.util.AndroidActivityProxy;
import org.meteoroid.util.PlatformRequestListener;

/**
 * Stand-in for the Meteoroid J2ME host's application manager (the host is not rebuilt here): it
 * creates the one MIDlet named by the app's string cp_class_name and runs its lifecycle, and keeps
 * the RecordStores in the app's private files.
 */
public final class JavaApplicationManager {
	private static JavaApplicationManager instance;

	private AndroidActivityProxy activity;
	private PlatformRequestListener platformRequestListener;
	private File rmsDirectory;
	private MIDlet current;
	private boolean paused;

	private JavaApplicationManager() {
	}

	public static JavaApplicationManager getInstance() {
		if (instance == null) {
			instance = new JavaApplicationManager();
		}
		return instance;
	}

	public void setMeteoroidActivity(AndroidActivityProxy activity) {
		this.activity = activity;
		new AndroidHost(this);
	}

	public AndroidActivityProxy getMeteoroidActivity() {
		return activity;
	}

	public void setPlatformRequestListener(PlatformRequestListener listener) {
		platformRequestListener = listener;
	}

	public void initRMS(Context context) {
		rmsDirectory = new File(context.getFilesDir(), "rms");
		rmsDirectory.mkdirs();
	}

	public File getRMSDirectory() {
		return rmsDirectory;
	}

	public MIDlet getCurrentMIDlet() {
		return current;
	}

	/** Creates the MIDlet by its class name and starts it. */
	public void requestMIDletLauncher() {
		Activity a = activity.getActivity();
		String name = a.getString(a.getResources().getIdentifier("cp_class_name", "string", a.getPackageName()));
		try {
			current = (MIDlet) Class.forName(name).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Can't launch MIDlet " + name, e);
		}
		paused = false;
		current.startApp();
	}

	/** Pauses the MIDlet each time, also after a key has let the game go on under a pause. */
	public void notifyPaused() {
		if (current != null) {
			paused = true;
			current.pauseApp();
		}
	}

	public void notifyResumed() {
		if (current != null && paused) {
			paused = false;
			current.startApp();
		}
	}

	/** Destroys the current MIDlet; its own notifyDestroyed then finds none current. */
	public void notifyDestroyed() {
		MIDlet m = current;
		current = null;
		if (m != null) {
			m.destroyApp(true);
		}
	}

	/** MIDlet.notifyDestroyed: a MIDlet that ends by itself ends the activity. */
	public void midletDestroyed(MIDlet m) {
		if (m == current) {
			current = null;
			activity.getActivity().finish();
		}
	}
}
