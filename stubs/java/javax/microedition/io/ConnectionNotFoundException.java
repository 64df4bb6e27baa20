package javax.microedition.io;

import java.io.IOException;

/**
 * Stand-in for the J2ME (CLDC) class of this name, as the Meteoroid host gives it: a connection
 * or platform request whose target can't be reached.
 */
public class ConnectionNotFoundException extends IOException {
	public ConnectionNotFoundException(String s) {
		super(s);
	}
}
