package com.pkgame.sdk;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;

/**
 * Tells whether the app runs beneath the activity asking: a task of the app's own holding more
 * than that one activity.
 */
public final class AppRunningChecker {
	private AppRunningChecker() {
	}

	public static boolean isAppRunning(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningTaskInfo task : am.getRunningTasks(10)) {
			if (task.baseActivity != null && context.getPackageName().equals(task.baseActivity.getPackageName())
					&& task.numActivities > 1) {
				return true;
			}
		}
		return false;
	}
}
