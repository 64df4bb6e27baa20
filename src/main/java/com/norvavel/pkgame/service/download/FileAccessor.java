package com.norvavel.pkgame.service.download;

import android.os.Environment;

import java.io.File;

/**
 * The SDK's download folder on the shared storage.
 */
public class FileAccessor {
	/** The folder's path, ending with a separator; the folder is made when missing. */
	public String getCurrentDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "pkgame");
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
