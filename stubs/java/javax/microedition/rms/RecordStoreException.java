package javax.microedition.rms;

/**
 * Stand-in for the J2ME (MIDP) record store error as the Meteoroid host gives it.
 */
public class RecordStoreException extends Exception {
	public RecordStoreException(String message) {
		super(message);
	}
}
