/*
 * Callback that is handed a file name through onDownloadFinished and declares nothing else.
 */
package com.pkgame.sdk;

public interface DownloadListener {
	void onDownloadFinished(String fileName);
}
