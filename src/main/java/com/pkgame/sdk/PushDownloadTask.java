package com.pkgame.sdk;

import android.content.Context;
import android.content.Intent;

import com.norvavel.pkgame.MsgPushInfoService;
import com.norvavel.pkgame.utils.HttpExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Downloads a pushed APK into the directory as &lt;name&gt;.apk on a thread of its own, unless the
 * same apk is already pending. It tells its progress and its end by the prefixed broadcasts
 * CMD_DOWNLOADING, CMD_DOWNLOAD_FINISH and CMD_DOWNLOADCANCEL (extras msgid, url, FileName_Key,
 * progress); DownloadCache holds it while it runs, by the URL's apk name.
 */
public class PushDownloadTask {
	private Context context;
	public int msgId;
	private String url;
	private File file;
	private volatile boolean cancelled;

	public PushDownloadTask(Context context, int msgId, String url, File dir, String name) {
		this.context = context.getApplicationContext();
		this.msgId = msgId;
		this.url = url;
		this.file = new File(dir, name + ".apk");
	}

	public void cancel() {
		cancelled = true;
	}

	/** The listener, if any, hears the finished file too. */
	public void start(final DownloadListener listener) {
		if (MsgPushInfoService.addPendingUrl(url))
			return;
		DownloadCache.entries.put(url.substring(url.lastIndexOf("/") + 1, url.indexOf(".apk")), this);
		new Thread() {
			public void run() {
				String action = "CMD_DOWNLOADCANCEL";
				DefaultHttpClient client = HttpExecutor.getInstance().createHttpClient(context);
				try {
					HttpResponse response = client.execute(new HttpGet(url));
					if (response.getStatusLine().getStatusCode() == 200) {
						long length = response.getEntity().getContentLength();
						InputStream in = response.getEntity().getContent();
						OutputStream out = new FileOutputStream(file);
						byte[] buffer = new byte[4096];
						long done = 0;
						int percent = -1;
						for (int n; !cancelled && (n = in.read(buffer)) > 0;) {
							out.write(buffer, 0, n);
							done += n;
							if (length > 0 && done * 100 / length != percent) {
								percent = (int) (done * 100 / length);
								broadcast("CMD_DOWNLOADING", percent);
							}
						}
						out.close();
						in.close();
						if (!cancelled)
							action = "CMD_DOWNLOAD_FINISH";
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					client.getConnectionManager().shutdown();
				}
				if (action.equals("CMD_DOWNLOADCANCEL"))
					file.delete();
				broadcast(action, 100);
				if (listener != null && action.equals("CMD_DOWNLOAD_FINISH"))
					listener.onDownloadFinished(file.getPath());
			}
		}.start();
	}

	private void broadcast(String action, int progress) {
		Intent intent = new Intent(BroadcastActions.getPrefix() + action);
		intent.putExtra("msgid", msgId);
		intent.putExtra("url", url);
		intent.putExtra("FileName_Key", file.getPath());
		intent.putExtra("progress", progress);
		context.sendBroadcast(intent);
	}
}
