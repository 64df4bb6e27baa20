package com.norvavel.pkgame.component;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast shown for the given milliseconds (long from 2 s on).
 */
public class CustomToast {
	public static void showToast(Context context, String text, int durationMs) {
		Toast.makeText(context, text, durationMs >= 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
