package com.pkgame.sdk;

public interface TaskCallback {
	/** result is null when the task failed. */
	void onTaskDone(Object result);
}
