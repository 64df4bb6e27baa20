package com.pkgame.sdk;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where pushed downloads go: pkgame/download/&lt;sub&gt; on the shared storage, or in the app's
 * files when no storage is mounted.
 */
public class DownloadDirectory {
	private File directory;

	public DownloadDirectory(Context context, String sub) {
		File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory() : context.getFilesDir();
		directory = new File(root, "pkgame/download/" + sub);
		directory.mkdirs();
	}

	public File getDirectory() {
		return directory;
	}
}
