package com.pkgame.sdk;

/**
 * Work for the background; its result goes to a TaskCallback on the main thread.
 */
public interface Task {
	Object run();
}
