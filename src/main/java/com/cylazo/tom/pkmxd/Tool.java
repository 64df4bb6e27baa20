/*
 * Supplies random integers and image loading that returns null on failure.
 */
package com.cylazo.tom.pkmxd;

import java.util.Random;

import javax.microedition.lcdui.Image;

public class Tool {
	static Random rnd = new Random();

	public static int getRnd(int size) {
		// Positive size yields 0..size-1; negative size yields -(|size|-1)..|size|-1; zero throws
		// ArithmeticException.
		return (size > 0) ? (rnd.nextInt() >>> 1) % size : rnd.nextInt() % -size;
	}

	public static Image getImage(String url) {
		Image image = null;
		try {
			image = Image.createImage(url);
		} catch (Exception e) {}
		return image;
	}
}
