package com.pkgame.sdk;

/**
 * The tag of a page's root view in the flipper: the page (its id), the class that built it, and
 * its restore and delete callbacks when it has them.
 */
public class PageTag {
	public Page pageInfo;
	public PageLifecycle lifecycle;
	public DeletablePage actions;
	public Class pageClass;
}
