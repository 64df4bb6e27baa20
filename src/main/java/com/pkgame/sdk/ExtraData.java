package com.pkgame.sdk;

/**
 * What a page opened with showPage shows: a title and a text.
 */
public class ExtraData {
	public String title;
	public String text;
}
