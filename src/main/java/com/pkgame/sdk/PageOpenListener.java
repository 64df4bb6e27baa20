package com.pkgame.sdk;

import android.widget.Toast;

import com.norvavel.pkgame.PKGame;

/**
 * Shows the loaded page over the current one (which goes on the back stack) with its ad, or
 * the network error when the data did not come.
 */
public class PageOpenListener implements TaskCallback {
	private final PKGame pkgame;
	private final Class pageClass;

	public PageOpenListener(PKGame pkgame, Class pageClass) {
		this.pkgame = pkgame;
		this.pageClass = pageClass;
	}

	public void onTaskDone(Object result) {
		if (result == null) {
			Toast.makeText(pkgame, "网络错误，请稍候重试...", Toast.LENGTH_SHORT).show();
			return;
		}
		pkgame.showPage(pageClass, true, result);
		pkgame.showAdForPage(PKGame.currentPageId());
	}
}
