package com.pkgame.sdk;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvavel.pkgame.EntryTwoActivity;
import com.norvavel.pkgame.MsgPushInfoService;

import java.io.File;

/**
 * The push service's side of the downloads. While one runs, its notification shows the progress
 * and opens the "continue?" dialog (EntryTwoActivity, msgtype 11); on cancel or finish the URL
 * leaves the pending ones, and a finished APK goes to the installer once.
 */
public class DownloadActionReceiver extends BroadcastReceiver {
	private MsgPushInfoService service;

	public DownloadActionReceiver(MsgPushInfoService service) {
		this.service = service;
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction().substring(BroadcastActions.getPrefix().length());
		int msgid = intent.getIntExtra("msgid", 0);
		String file = intent.getStringExtra("FileName_Key");
		if (action.equals("CMD_DOWNLOADING")) {
			Intent it = new Intent(context, EntryTwoActivity.class);
			it.putExtra("showDialog", true);
			it.putExtra("msgtype", 11);
			it.putExtra("msgid", msgid);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Notification notification = new Notification(android.R.drawable.stat_sys_download, null,
					System.currentTimeMillis());
			notification.flags = Notification.FLAG_ONGOING_EVENT;
			notification.setLatestEventInfo(context, new File(file).getName(),
					intent.getIntExtra("progress", 0) + "%",
					PendingIntent.getActivity(context, msgid, it, PendingIntent.FLAG_UPDATE_CURRENT));
			service.notificationManager.notify(msgid, notification);
		} else if (action.equals("CMD_DOWNLOADCANCEL") || action.equals("CMD_DOWNLOAD_FINISH")) {
			service.notificationManager.cancel(msgid);
			MsgPushInfoService.removePendingUrl(intent.getStringExtra("url"));
			MsgPushInfoService.pruneCache();
			if (action.equals("CMD_DOWNLOAD_FINISH") && !MsgPushInfoService.isDuplicateApk(file))
				MsgPushInfoService.installApk(file);
		} else if (action.equals("CMD_INSTALLED_APK")) {
			MsgPushInfoService.clearLastApk();
		}
	}
}
