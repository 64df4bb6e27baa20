package com.norvavel.pkgame.util;

import android.content.Intent;

/**
 * A tab's activity that hears the results its tab host receives.
 */
public interface OnTabActivityResultListener {
	public void onTabActivityResult(int requestCode, int resultCode, Intent data);
}
