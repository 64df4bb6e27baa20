package com.pkgame.sdk;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.norvavel.ads.AdCommonView;

/**
 * Provider "02" stands in for a second ad network's SDK, which cannot be had here: a plain view
 * that, once init is called, loads its ad from the same ad server as the in-house SDK (AdLoader)
 * and tells the AdCommonView's listener.
 */
public class AdProvider02 implements AdProvider {
	private final Context context;
	private RelativeLayout adView;
	private String uid;

	public AdProvider02(Context context) {
		this.context = context;
	}

	public View createView(String uid) {
		this.uid = uid;
		adView = new RelativeLayout(context);
		return adView;
	}

	public void init() {
		if (adView == null) {
			return;
		}
		try {
			new AdLoader(context, adView) {
				@Override
				protected AdListener listener() {
					return AdCommonView.adListener;
				}
			}.load(uid);
		} catch (Exception e) {
			SdkLogger.log("com.pkgame.sdk.AdProvider02" + e.getMessage());
		}
	}
}
