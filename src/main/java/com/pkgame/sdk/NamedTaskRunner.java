package com.pkgame.sdk;

import android.app.ProgressDialog;

import com.norvavel.pkgame.PKGame;

/**
 * A TaskRunner that shows its text in a progress dialog while the task runs (none for a null
 * text).
 */
public class NamedTaskRunner extends TaskRunner {
	private final String taskName;
	private ProgressDialog dialog;

	public NamedTaskRunner(PKGame pkgame, String taskName, Task task, TaskCallback callback) {
		super(pkgame, task, callback);
		this.taskName = taskName;
	}

	protected void onStart() {
		if (taskName != null) {
			dialog = ProgressDialog.show(pkgame, null, taskName, true, false);
		}
	}

	protected void onFinish() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
