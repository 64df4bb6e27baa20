package com.pkgame.sdk;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.PKGame;

/**
 * Loads a page's data in the background (PKGame.fetchPageData), after the hall's ad settings
 * the first time.
 */
public class PageLoadCallback implements Task {
	private final PKGame pkgame;
	private final String pageId;
	private final Object param;

	public PageLoadCallback(PKGame pkgame, String pageId, Object param) {
		this.pkgame = pkgame;
		this.pageId = pageId;
		this.param = param;
	}

	public Object run() {
		Apis.getInstance().getUserService().getAdSettings();
		return pkgame.fetchPageData(pageId, param);
	}
}
