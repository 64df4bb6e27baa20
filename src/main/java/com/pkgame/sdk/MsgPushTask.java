package com.pkgame.sdk;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.norvavel.pkgame.MsgPushInfoService;

/**
 * Hands a poll's reply on: keeps the version stamps it gives (prefs "msgpushinfo", read by the
 * next poll) and shows its messages one by one on the main thread, at most two per poll
 * (runCount).
 */
public class MsgPushTask extends AsyncTask<MsgPushRequest, PushMessage[], Void> {
	private MsgPushInfoService service;

	public MsgPushTask(MsgPushInfoService service) {
		this.service = service;
	}

	protected void onPreExecute() {
		service.runCount = 0;
	}

	protected Void doInBackground(MsgPushRequest... requests) {
		SharedPreferences.Editor editor = MsgPushInfoService.getAppContext(service)
				.getSharedPreferences("msgpushinfo", 0).edit();
		for (Object key : requests[0].retValue.keySet()) {
			if (((String) key).endsWith("vsn") || ((String) key).startsWith("normal"))
				editor.putString((String) key, ValueParser.getString(requests[0].retValue.get(key), ""));
		}
		editor.commit();
		if (requests[0].messages != null) {
			for (PushMessage message : requests[0].messages)
				publishProgress(new PushMessage[] { message });
		}
		return null;
	}

	protected void onProgressUpdate(PushMessage[]... messages) {
		MsgPushInfoService.showNotification(service, messages[0]);
	}
}
