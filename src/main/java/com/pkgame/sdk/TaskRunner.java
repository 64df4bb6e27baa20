package com.pkgame.sdk;

import com.norvavel.pkgame.PKGame;

/**
 * Runs a Task on a thread of its own and hands its result (null when it failed) to the callback
 * on the hall's main thread.
 */
public class TaskRunner {
	protected final PKGame pkgame;
	private final Task task;
	private final TaskCallback callback;

	public TaskRunner(PKGame pkgame, Task task, TaskCallback callback) {
		this.pkgame = pkgame;
		this.task = task;
		this.callback = callback;
	}

	public void execute() {
		onStart();
		new Thread(new Runnable() {
			public void run() {
				Object result = null;
				try {
					result = task.run();
				} finally {
					final Object done = result;
					pkgame.handler.post(new Runnable() {
						public void run() {
							onFinish();
							callback.onTaskDone(done);
						}
					});
				}
			}
		}).start();
	}

	protected void onStart() {
	}

	protected void onFinish() {
	}
}
