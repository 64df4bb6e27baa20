package com.pkgame.sdk;

import android.view.View;

/**
 * One ad network's side of an AdCommonView.
 */
public interface AdProvider {
	/** The view that shows the user's ad. */
	View createView(String uid);

	/** Called when the AdCommonView gets its listener. */
	void init();
}
