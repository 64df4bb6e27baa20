package com.pkgame.sdk;

import android.content.Context;

import com.norvavel.pkgame.utils.HttpExecutor;

/**
 * Sends a message receipt with the push user's id to the push server, off the caller's thread.
 */
public class MessageReportTask {
	private Context context;
	private MessageReport report;

	public MessageReportTask(Context context, MessageReport report) {
		this.context = context;
		this.report = report;
	}

	public void send() {
		report.uid = context.getSharedPreferences("pkgame", 0).getString("uid", "");
		new Thread() {
			public void run() {
				HttpExecutor.getInstance().sendRequestQuietly(SdkDefaults.pushUrl(context), report, context);
			}
		}.start();
	}
}
