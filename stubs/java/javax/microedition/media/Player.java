package javax.microedition.media;

/**
 * Stand-in for the J2ME (MMAPI) Player as the Meteoroid host gives it (see Manager).
 */
public interface Player {
	void setLoopCount(int count);

	void realize();

	void prefetch();

	void start();

	void stop();

	void close();

	Control getControl(String controlType);
}
