package org.meteoroid.util;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * Stand-in for the Meteoroid J2ME host's route of MIDlet.platformRequest to the Android side
 * (the host is not rebuilt here).
 */
public interface PlatformRequestListener {
	boolean platformRequest(String url) throws ConnectionNotFoundException;
}
