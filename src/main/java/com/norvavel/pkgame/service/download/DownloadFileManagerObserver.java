package com.norvavel.pkgame.service.download;

/**
 * Hears one download of DownloadFileManager: start, finish or error, with the caller's index.
 */
public interface DownloadFileManagerObserver {
	public void DownloadFileStart(int curResIndex);

	public void DownloadFileFinish(int curResIndex);

	public void DownloadFileError(String strError, int curResIndex);
}
