package com.norvavel.pkgame.service;

import com.norvavel.pkgame.service.vo.BaseInfo;

/**
 * Hears one request of MobileEduService: progress shown, then the reply or the error, then
 * progress closed. The notifyDown* methods hear downloads.
 */
public interface ConsumerDataListener {
	public void showConnectionProgress(int type);

	public void onFinished(String reqKey, BaseInfo baseInfo) throws Exception;

	public void onError(String reqKey, Exception ex);

	public void closeConnectionProgress(int type);

	public void notifyDownAction(String filePath, int complateSize, int totalSize);

	public void notifyDownFinished(String filePath, String path);

	public void notifyDownState(String filePath, String path, int errCode);
}
