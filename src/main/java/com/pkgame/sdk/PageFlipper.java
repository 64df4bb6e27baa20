package com.pkgame.sdk;

import android.content.Context;
import android.widget.ViewFlipper;

import com.norvavel.pkgame.PKGame;

/**
 * The hall's page container: the page showing is its only child.
 */
public class PageFlipper extends ViewFlipper {
	public PageFlipper(Context context, PKGame pkgame) {
		super(context);
	}
}
