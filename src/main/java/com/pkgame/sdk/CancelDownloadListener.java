/*
 * Cancels every running push download whose msgId matches this listener's, then finishes the
 * activity whether or not any download matched.
 */
package com.pkgame.sdk;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "放弃下载": stops the message's running download and closes the screen.
 */
public class CancelDownloadListener implements DialogInterface.OnClickListener {
	private Activity activity;
	private int msgId;

	public CancelDownloadListener(Activity activity, int msgId) {
		this.activity = activity;
		this.msgId = msgId;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Each cached entry is cast to PushDownloadTask, and all tasks with the same msgId are
		// cancelled, not just the first.
		for (Object task : DownloadCache.entries.values()) {
			if (((PushDownloadTask) task).msgId == msgId)
				((PushDownloadTask) task).cancel();
		}
		activity.finish();
	}
}
