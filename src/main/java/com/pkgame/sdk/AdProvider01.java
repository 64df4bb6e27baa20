package com.pkgame.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.norvavel.ad.sdk.TomAdView;
import com.norvavel.ads.AdCommonView;

/**
 * Provider "01", the in-house ad SDK: a TomAdView, which AdLoader fills. init hands the
 * AdCommonView's listener to it.
 */
public class AdProvider01 implements AdProvider {
	private final Context context;
	private TomAdView adView;

	public AdProvider01(Context context) {
		this.context = context;
	}

	public View createView(String uid) {
		adView = new TomAdView((Activity) context, uid);
		return adView;
	}

	public void init() {
		if (adView != null) {
			adView.setAdListener(AdCommonView.adListener);
		}
	}
}
