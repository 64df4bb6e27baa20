package com.pkgame.sdk;

import com.norvavel.pkgame.utils.HttpExecutor;
import com.norvavel.pkgame.utils.NewInstallReceiver;

/**
 * Sends an install report to the push server on a thread of its own.
 */
public class ReportRunnable implements Runnable {
	private InstallReport report;

	public ReportRunnable(NewInstallReceiver receiver, InstallReport report) {
		this.report = report;
	}

	public void run() {
		new Thread() {
			public void run() {
				HttpExecutor.getInstance().sendRequestQuietly(SdkDefaults.pushUrl(report.context), report, report.context);
			}
		}.start();
	}
}
