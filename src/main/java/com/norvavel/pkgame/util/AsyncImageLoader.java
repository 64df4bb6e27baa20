package com.norvavel.pkgame.util;

import android.content.Context;

/**
 * Size conversions for views built in code.
 */
public class AsyncImageLoader {
	/** dp to pixels. */
	public static int getPixels(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/** sp to pixels. */
	public static int sp2px(Context context, int sp) {
		return Math.round(sp * context.getResources().getDisplayMetrics().scaledDensity);
	}
}
