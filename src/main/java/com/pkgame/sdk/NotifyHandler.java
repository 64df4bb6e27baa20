package com.pkgame.sdk;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.PKGame;
import com.norvavel.pkgame.utils.HttpExecutor;

/**
 * Tells the server that the pushed message the hall was opened for has been read; runs in the
 * background while the home page loads.
 */
public class NotifyHandler {
	private final PKGame pkgame;
	private final MessageInfo info;

	public NotifyHandler(PKGame pkgame, MessageInfo info) {
		this.pkgame = pkgame;
		this.info = info;
	}

	public void handle() {
		HttpExecutor.getInstance().sendRequestQuietly(Apis.getInstance().getRequestUrl(""), info, pkgame);
	}
}
