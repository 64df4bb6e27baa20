package com.norvavel.ads.ui;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A plain frame around one ad view.
 */
public class AdContainer extends LinearLayout {
	public AdContainer(Context context) {
		super(context);
	}
}
