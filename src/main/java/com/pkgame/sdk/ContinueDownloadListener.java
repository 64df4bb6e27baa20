package com.pkgame.sdk;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "继续下载": the download goes on; the screen closes.
 */
public class ContinueDownloadListener implements DialogInterface.OnClickListener {
	private Activity activity;

	public ContinueDownloadListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
