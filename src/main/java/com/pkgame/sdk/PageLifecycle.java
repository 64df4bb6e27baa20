package com.pkgame.sdk;

/**
 * A page that refreshes itself when it comes back from the back stack.
 */
public interface PageLifecycle {
	void onRestore();
}
