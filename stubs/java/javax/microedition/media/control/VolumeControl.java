package javax.microedition.media.control;

import javax.microedition.media.Control;

/**
 * Stand-in for the J2ME (MMAPI) VolumeControl as the Meteoroid host gives it.
 */
public interface VolumeControl extends Control {
	/** Sets the level (0..100) and answers the level set. */
	int setLevel(int level);
}
