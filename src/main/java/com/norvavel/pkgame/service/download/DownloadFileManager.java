/*
 * Each AddDownload call starts its own thread, which reports the start, copies the URL's stream
 * into dir/fileName, and then reports finish or error. post queues every report on the main
 * looper, so the observer runs on the main thread and hears the reports in the order they were
 * sent.
 */
package com.norvavel.pkgame.service.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads files in the background; the observer hears start, finish and error on the main
 * thread, with the caller's resource index.
 */
public class DownloadFileManager {
	/**
	 * Bound to the main looper, so a report posted from the download thread still runs on the main
	 * thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void AddDownload(final String url, final String dir, final String fileName,
			String title, String apkPackage, final DownloadFileManagerObserver observer,
			final int resId) {
		new Thread(new Runnable() {
			public void run() {
				post(observer, 0, null, resId);
				try {
					new File(dir).mkdirs();
					InputStream in = new URL(url).openStream();
					OutputStream out = new FileOutputStream(new File(dir, fileName));
					try {
						byte[] buf = new byte[8192];
						// Copies 8 KB at a time until read reports the end of the stream.
						for (int n; (n = in.read(buf)) > 0;) {
							out.write(buf, 0, n);
						}
					} finally {
						in.close();
						out.close();
					}
					post(observer, 1, null, resId);
				} catch (Exception e) {
					// A failure in opening the URL, creating the file or copying reaches the
					// observer as code 2 with the exception's text, and finish is then not sent.
					post(observer, 2, String.valueOf(e), resId);
				}
			}
		}).start();
	}

	/**
	 * what is 0 for start, 1 for finish and any other value for error; error is read only in that
	 * last case.
	 */
	private void post(final DownloadFileManagerObserver observer, final int what,
			final String error, final int resId) {
		handler.post(new Runnable() {
			public void run() {
				if (what == 0) {
					observer.DownloadFileStart(resId);
				} else if (what == 1) {
					observer.DownloadFileFinish(resId);
				} else {
					observer.DownloadFileError(error, resId);
				}
			}
		});
	}
}
