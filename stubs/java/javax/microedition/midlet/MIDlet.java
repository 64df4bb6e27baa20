package javax.microedition.midlet;

import javax.microedition.lcdui.Host;

/**
 * Stand-in for the J2ME (MIDP) MIDlet as the Meteoroid host runs it: the host's application
 * manager creates it and calls its lifecycle methods (public here, so the host can call them).
 */
public abstract class MIDlet {
	protected MIDlet() {
	}

	public abstract void startApp();

	public abstract void pauseApp();

	public abstract void destroyApp(boolean unconditional);

	/** The MIDlet has ended (its destroyApp is not called again). */
	public final void notifyDestroyed() {
		Host.get().midletDestroyed(this);
	}
}
