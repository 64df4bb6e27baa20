package javax.microedition.media;

/**
 * Stand-in for the J2ME (MMAPI) Control as the Meteoroid host gives it: a control a Player hands
 * out by name.
 */
public interface Control {
}
